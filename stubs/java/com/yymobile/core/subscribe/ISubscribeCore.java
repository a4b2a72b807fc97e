// Stand-in for the host app: the follow (subscribe) core.
package com.yymobile.core.subscribe;

public interface ISubscribeCore {
    /** Follows the anchor; the result comes as ISubscribeClient_onSubscribeResult_EventArgs. */
    void subscribe(long anchorUid);

    /** Asks the server whether the user follows the anchor. */
    void querySubscribe(long anchorUid);

    /** The cached follow state, NoCache when none is known. */
    QueryResult getQuerySubscribeResultHashMap(long anchorUid);
}
