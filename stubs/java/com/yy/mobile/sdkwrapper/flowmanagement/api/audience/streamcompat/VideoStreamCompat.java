// Stand-in for the host app's media SDK: the video streams the room plays.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoStreamCompat {
    private static final VideoStreamCompat INSTANCE = new VideoStreamCompat();

    private final List<Long> videoUids = new CopyOnWriteArrayList<>();

    public static VideoStreamCompat getInstance() {
        return INSTANCE;
    }

    /** Uids of the anchors whose video streams play; a run adds and removes them here. */
    public List<Long> getVideoUids() {
        return videoUids;
    }

    public int getVideoStreamListSize() {
        return videoUids.size();
    }
}
