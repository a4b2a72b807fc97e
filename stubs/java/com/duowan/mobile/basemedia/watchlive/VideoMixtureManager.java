// Stand-in for the host app: the anchor's video mixing (a media device: the setting is taken, nothing is mixed here).
package com.duowan.mobile.basemedia.watchlive;

public final class VideoMixtureManager {
    private static final VideoMixtureManager INSTANCE = new VideoMixtureManager();

    public static VideoMixtureManager getInstance() {
        return INSTANCE;
    }

    public void setVideoNeedMixture(boolean need) {
    }
}
