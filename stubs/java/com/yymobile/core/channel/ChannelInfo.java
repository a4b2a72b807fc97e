// Stand-in for the host app: the channel the live room is in.
package com.yymobile.core.channel;

/** Top channel id and sub channel id of a room. */
public class ChannelInfo {
    public long topSid;
    public long subSid;

    public ChannelInfo(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public String toString() {
        return "ChannelInfo{" + topSid + "/" + subSid + "}";
    }
}
