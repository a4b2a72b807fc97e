// Stand-in for the host app's statistics core: IHiidoStatisticCore.
package com.yymobile.core.statistic;

import com.yymobile.core.IBaseCore;

public interface IHiidoStatisticCore extends IBaseCore {

    void sendEventStatistic(long uid, String eventId, String label);

    void sendEventStatistic(String eventId, String label);
}
