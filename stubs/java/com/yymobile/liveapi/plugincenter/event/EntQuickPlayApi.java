// Stand-in for the host app: the room's quick-play matching, told when a plug-in's match starts and ends.
package com.yymobile.liveapi.plugincenter.event;

public interface EntQuickPlayApi {
    void onQuickPlayMatch(String playId, boolean matched);

    void onQuickPlayEnd();
}
