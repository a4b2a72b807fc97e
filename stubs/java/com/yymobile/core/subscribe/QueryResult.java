// Stand-in for the host app: the cached follow state of an anchor.
package com.yymobile.core.subscribe;

public enum QueryResult {
    Subscribe,
    NoSubscribe,
    NoCache
}
