// Stand-in for the host app: the user core.
package com.yymobile.core.user;

public interface IUserCore {
    /** The cached profile, or null when it has not been fetched. */
    UserInfo getCacheUserInfoByUid(long uid);

    /** Fetches the profile; the answer comes as IUserClient_onRequestDetailUserInfo_EventArgs. */
    void requestDetailUserInfo(long uid, boolean forceRefresh);
}
