// Stand-in for the host app's media SDK: the anchor's video state (video shown).
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive;

public final class NoLiveManager {
    private static final NoLiveManager INSTANCE = new NoLiveManager();

    private final VideoState videoState = VideoState.HAS_VIDEO;

    public static NoLiveManager getInstance() {
        return INSTANCE;
    }

    public VideoState getVideoState() {
        return videoState;
    }
}
