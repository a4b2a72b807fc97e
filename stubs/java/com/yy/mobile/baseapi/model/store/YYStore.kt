// Stand-in for the host app's base API: YYStore, the host's action store (records the actions).
package com.yy.mobile.baseapi.model.store

import com.yy.mobile.util.log.MLog

object YYStore {

    /** Every action dispatched so far, oldest first; a run or test may read or clear it. */
    @JvmField
    val dispatched: MutableList<Any> = java.util.Collections.synchronizedList(mutableListOf())

    fun dispatch(action: Any) {
        dispatched.add(action)
        MLog.info("YYStore", "dispatch %s", action)
    }
}
