// Stand-in for the host app: the follow core, with a follow cache a run sets.
package com.yymobile.core.subscribe;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ISubscribeCoreStandIn implements ISubscribeCore {
    /** Follow state per anchor uid. */
    public final Map<Long, QueryResult> results = new ConcurrentHashMap<>();
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void subscribe(long anchorUid) {
        calls.add("subscribe " + anchorUid);
        results.put(anchorUid, QueryResult.Subscribe);
        RxBus.getDefault().post(new ISubscribeClient_onSubscribeResult_EventArgs(anchorUid, true, ""));
    }

    @Override
    public void querySubscribe(long anchorUid) {
        calls.add("querySubscribe " + anchorUid);
    }

    @Override
    public QueryResult getQuerySubscribeResultHashMap(long anchorUid) {
        QueryResult result = results.get(anchorUid);
        return result == null ? QueryResult.NoCache : result;
    }
}
