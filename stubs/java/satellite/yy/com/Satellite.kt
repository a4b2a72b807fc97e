// Stand-in for the host app's tracking SDK: Satellite (records and logs the events reported).
package satellite.yy.com

import com.yy.mobile.util.log.MLog
import satellite.yy.com.data.TrackEvent

object Satellite {

    /** One reported event and the key-values sent with it. */
    data class Tracked(val event: TrackEvent, val values: Map<String, String>)

    /** Every event reported so far, oldest first; a run or test may read or clear it. */
    @JvmField
    val tracked: MutableList<Tracked> = java.util.Collections.synchronizedList(mutableListOf())

    fun trackEvent(event: TrackEvent, values: Map<String, String>?) {
        val copy = values?.toMap() ?: emptyMap()
        tracked.add(Tracked(event, copy))
        MLog.info("Satellite", "trackEvent %s %s", event, copy)
    }
}
