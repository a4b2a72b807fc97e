// Stand-in for the host app: posted on RxBus with which anchors a user follows.
package com.yy.mobile.plugin.main.events;

import java.util.Map;

public class IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs {
    private final long anchorUid;
    private final Map<Long, Boolean> friendList;

    public IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs(long anchorUid, Map<Long, Boolean> friendList) {
        this.anchorUid = anchorUid;
        this.friendList = friendList;
    }

    /** The user the query was made for. */
    public long getAnchorUid() {
        return anchorUid;
    }

    /** Followed or not, per anchor uid. */
    public Map<Long, Boolean> getFriendList() {
        return friendList;
    }
}
