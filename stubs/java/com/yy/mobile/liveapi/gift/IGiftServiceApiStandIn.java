// Stand-in for the host app: the gift service, recording what it is asked.
package com.yy.mobile.liveapi.gift;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IGiftServiceApiStandIn implements IGiftServiceApi {
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void changeGiftIconState(GiftIconState state) {
        calls.add("changeGiftIconState " + state);
    }
}
