// Stand-in for the host app: the revenue activity API.
package com.yy.mobile.liveapi.revenue;

public interface IRevenueActApi {
    /** True while a gift PK activity runs in the room. */
    boolean isExistPkAct();
}
