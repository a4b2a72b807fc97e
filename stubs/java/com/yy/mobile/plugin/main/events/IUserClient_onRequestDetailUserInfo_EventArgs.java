// Stand-in for the host app: posted on RxBus with a fetched user profile.
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.user.UserInfo;

public class IUserClient_onRequestDetailUserInfo_EventArgs {
    private final long userId;
    private final UserInfo info;

    public IUserClient_onRequestDetailUserInfo_EventArgs(long userId, UserInfo info) {
        this.userId = userId;
        this.info = info;
    }

    public long getUserId() {
        return userId;
    }

    /** The profile, null when the user is unknown. */
    public UserInfo getInfo() {
        return info;
    }
}
