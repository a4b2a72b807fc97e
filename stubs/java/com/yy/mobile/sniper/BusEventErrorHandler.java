// Stand-in for the host app's event framework: what happens when a bus event handler throws.
package com.yy.mobile.sniper;

import com.yy.mobile.util.log.MLog;

public final class BusEventErrorHandler {

    private BusEventErrorHandler() {
    }

    /** Logs the failure; the bus goes on delivering. */
    public static void handleThrow(Object target, String method, Object event, Throwable error) {
        String owner = target == null ? "null" : target.getClass().getName();
        MLog.error("BusEventErrorHandler", owner + "." + method + "(" + event + ") threw", error);
        error.printStackTrace();
    }
}
