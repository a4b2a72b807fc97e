// Stand-in for the host app's live SDK: what to forward the anchor's stream to.
package tv.athena.live.api.stream.param;

import java.util.List;
import java.util.Map;

import tv.athena.live.api.LiveConfigSwitchCallback;
import tv.athena.live.api.entity.ChannelNum;

public class ForwardStreamParam {
    public List<ChannelNum> channelNum;
    public int type;
    public LiveConfigSwitchCallback liveConfigSwitchCallback;
    public Map<String, Object> extraMap;

    @Override
    public String toString() {
        return "ForwardStreamParam{channels=" + channelNum + ", type=" + type + ", extra=" + extraMap + "}";
    }
}
