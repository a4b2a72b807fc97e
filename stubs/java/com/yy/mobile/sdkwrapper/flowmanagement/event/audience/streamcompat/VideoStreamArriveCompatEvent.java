// Stand-in for the host app's media SDK: posted on the "FlowRxBus" plug-in bus when an anchor's video stream arrives.
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat;

public class VideoStreamArriveCompatEvent {
    private final long uid;

    public VideoStreamArriveCompatEvent(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
