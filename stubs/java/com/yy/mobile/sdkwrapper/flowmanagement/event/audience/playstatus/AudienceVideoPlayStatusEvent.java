// Stand-in for the host app's media SDK: posted on RxBus when the audience's video playback changes.
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;

public class AudienceVideoPlayStatusEvent {
    public final VideoPlayStatus playStatus;

    public AudienceVideoPlayStatusEvent(VideoPlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    @Override
    public String toString() {
        return "AudienceVideoPlayStatusEvent{" + playStatus + "}";
    }
}
