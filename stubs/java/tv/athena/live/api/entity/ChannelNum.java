// Stand-in for the host app's live SDK: a channel to forward the anchor's stream to.
package tv.athena.live.api.entity;

public class ChannelNum {
    private final String topSid;
    private final String subSid;

    public ChannelNum(String topSid, String subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public String toString() {
        return topSid + "/" + subSid;
    }
}
