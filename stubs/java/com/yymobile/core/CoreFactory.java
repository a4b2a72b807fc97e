// Stand-in for the host app's SDK: CoreFactory, where code finds the cores.
package com.yymobile.core;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yymobile.core.ent.IEntCore;

public final class CoreFactory {

    private CoreFactory() {
    }

    /**
     * The core registered for cls through {@link DartsApi#init} (the plug-in's own cores), else the
     * host's own; null when neither has one.
     */
    public static <T> T getCore(Class<T> cls) {
        Darts darts = DartsApi.getDarts(cls);
        if (darts != null) {
            return cls.cast(darts.getImpl());
        }
        return HostServices.get(cls);
    }

    /** The host's core for the ent protocol channel. */
    public static IEntCore getEntCore() {
        return HostServices.get(IEntCore.class);
    }
}
