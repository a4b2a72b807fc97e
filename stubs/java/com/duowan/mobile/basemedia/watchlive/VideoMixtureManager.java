// Stand-in for the host app: whether the anchor's videos are mixed into one stream.
package com.duowan.mobile.basemedia.watchlive;

public final class VideoMixtureManager {
    private static final VideoMixtureManager INSTANCE = new VideoMixtureManager();

    public volatile boolean videoNeedMixture = true;

    public static VideoMixtureManager getInstance() {
        return INSTANCE;
    }

    public void setVideoNeedMixture(boolean need) {
        videoNeedMixture = need;
    }
}
