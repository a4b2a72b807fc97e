// Stand-in for the host app's media SDK: posted on the "FlowRxBus" plug-in bus when an anchor's video stream stops.
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat;

public class VideoStreamStopCompatEvent {
    private final long uid;

    public VideoStreamStopCompatEvent(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
