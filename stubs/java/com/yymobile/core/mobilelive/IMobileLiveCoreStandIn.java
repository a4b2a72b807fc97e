// Stand-in for the host app: the mobile live core, with the room role a run sets.
package com.yymobile.core.mobilelive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMobileLiveCoreStandIn implements IMobileLiveCore {
    /** Role: true for the anchor, false for the audience. */
    public volatile boolean loginUserMobileLive;
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public boolean isLoginUserMobileLive() {
        return loginUserMobileLive;
    }

    @Override
    public void notifyStopCurrentLive() {
        calls.add("notifyStopCurrentLive");
    }
}
