// Stand-in for the host app: the plug-in tells the room (RxBus) which channel it links mics with (-1, -1 when the link ends).
package com.duowan.mobile.livebasebiz.events;

public class IRecordTransChannelLianMaiMsg {
    private final long uid;
    private final long topSid;
    private final long subSid;

    public IRecordTransChannelLianMaiMsg(long uid, long topSid, long subSid) {
        this.uid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public String toString() {
        return "IRecordTransChannelLianMaiMsg{uid=" + uid + ", " + topSid + "/" + subSid + "}";
    }
}
