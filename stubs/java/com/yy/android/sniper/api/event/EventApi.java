// Stand-in for the host app's event framework: the plug-ins' named buses.
package com.yy.android.sniper.api.event;

import com.yy.mobile.util.log.MLog;

import com.yy.mobile.RxBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventApi {

    private static final Map<String, RxBus> BUSES = new ConcurrentHashMap<>();

    private EventApi() {
    }

    /** The bus with this name (an {@link RxBus}), made on first use. */
    public static Object getPluginBus(String name) {
        return BUSES.computeIfAbsent(name, n -> {
            MLog.info("EventApi", "plug-in bus %s created", n);
            return new RxBus();
        });
    }
}
