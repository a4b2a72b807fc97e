// Stand-in for the host app: where the audience's video views are.
package com.duowan.mobile.basemedia.watchlive;

public final class MediaVideoViewSiteCompat {
    private static final MediaVideoViewSiteCompat INSTANCE = new MediaVideoViewSiteCompat();

    private final VideoViewFrame firstVideoViewFrame = new VideoViewFrame();

    public static MediaVideoViewSiteCompat getInstance() {
        return INSTANCE;
    }

    /** The first video view's frame; a run sets its position on it. */
    public VideoViewFrame getFirstVideoViewFrame() {
        return firstVideoViewFrame;
    }
}
