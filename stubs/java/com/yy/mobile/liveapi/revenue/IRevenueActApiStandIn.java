// Stand-in for the host app: the revenue activity API, with state a run sets.
package com.yy.mobile.liveapi.revenue;

public class IRevenueActApiStandIn implements IRevenueActApi {
    public volatile boolean existPkAct;

    @Override
    public boolean isExistPkAct() {
        return existPkAct;
    }
}
