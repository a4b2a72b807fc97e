// Stand-in for the host app: quick-play matching; records what it was told.
package com.yymobile.liveapi.plugincenter.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EntQuickPlayApiStandIn implements EntQuickPlayApi {

    /** The calls, in order, e.g. "onQuickPlayMatch(11, true)". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void onQuickPlayMatch(String playId, boolean matched) {
        calls.add("onQuickPlayMatch(" + playId + ", " + matched + ")");
    }

    @Override
    public void onQuickPlayEnd() {
        calls.add("onQuickPlayEnd()");
    }
}
