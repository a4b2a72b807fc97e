// Stand-in for the host app's injection framework: the registry of the modules' implementations.
package com.yy.android.sniper.api.darts;

import com.yy.mobile.util.log.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartsApi {

    private static final Map<Class<?>, Darts> DARTS = new ConcurrentHashMap<>();

    private DartsApi() {
    }

    /** Registers every factory's implementations; a later factory wins for the same interface. */
    @SuppressWarnings("rawtypes")
    public static void init(DartsFactory[] factories) {
        for (DartsFactory factory : factories) {
            for (Map.Entry<Class, Darts> entry : factory.getDartsMap().entrySet()) {
                DARTS.put(entry.getKey(), entry.getValue());
            }
            MLog.info("DartsApi", "init %s: %s", factory.getClass().getSimpleName(), factory.getDartsMap().keySet());
        }
    }

    /** The implementation registered for cls, or null. */
    public static Darts getDarts(Class<?> cls) {
        return DARTS.get(cls);
    }
}
