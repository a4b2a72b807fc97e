// Stand-in for the host app's statistics core: records and logs the events sent.
package com.yymobile.core.statistic;

import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

/** Found through HostServices; each event is kept as "uid eventId label" (uid 0 when not given). */
public class IHiidoStatisticCoreStandIn implements IHiidoStatisticCore {

    /** Every event sent so far, oldest first; a run or test may read or clear it. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void sendEventStatistic(long uid, String eventId, String label) {
        String event = uid + " " + eventId + " " + label;
        events.add(event);
        MLog.info("HiidoStatistic", "sendEventStatistic %s", event);
    }

    @Override
    public void sendEventStatistic(String eventId, String label) {
        sendEventStatistic(0L, eventId, label);
    }
}
