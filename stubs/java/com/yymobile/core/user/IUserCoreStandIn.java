// Stand-in for the host app: the user core, answering from profiles a run sets.
package com.yymobile.core.user;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IUserClient_onRequestDetailUserInfo_EventArgs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IUserCoreStandIn implements IUserCore {
    /** Profiles the server knows. */
    public final Map<Long, UserInfo> users = new ConcurrentHashMap<>();
    /** Profiles already fetched. */
    public final Map<Long, UserInfo> cache = new ConcurrentHashMap<>();
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return cache.get(uid);
    }

    @Override
    public void requestDetailUserInfo(long uid, boolean forceRefresh) {
        calls.add("requestDetailUserInfo " + uid);
        UserInfo info = users.get(uid);
        if (info != null) {
            cache.put(uid, info);
        }
        RxBus.getDefault().post(new IUserClient_onRequestDetailUserInfo_EventArgs(uid, info));
    }
}
