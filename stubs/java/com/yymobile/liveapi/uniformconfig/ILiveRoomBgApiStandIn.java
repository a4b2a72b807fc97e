// Stand-in for the host app: the live room background, recording what it is asked.
package com.yymobile.liveapi.uniformconfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ILiveRoomBgApiStandIn implements ILiveRoomBgApi {
    /** The background type in use, -1 for the room's own. */
    public volatile int lastRoomBg = -1;
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void setABtest(boolean enable) {
        calls.add("setABtest " + enable);
    }

    @Override
    public void setLiveRoomBg(int type) {
        lastRoomBg = type;
        calls.add("setLiveRoomBg " + type);
    }

    @Override
    public void setLiveRoomBg(int type, boolean flag) {
        lastRoomBg = type;
        calls.add("setLiveRoomBg " + type + " " + flag);
    }

    @Override
    public void reset() {
        lastRoomBg = -1;
        calls.add("reset");
    }
}
