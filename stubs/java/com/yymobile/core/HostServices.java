// Stand-in for the host app: the registry that hands out the host's services (its cores and APIs).
package com.yymobile.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per service class, made on first use from the stand-in class named
 * {@code api.getName() + "StandIn"} (for example {@code IMobileLiveCoreStandIn} beside
 * {@code IMobileLiveCore}) through its no-argument constructor.
 */
public final class HostServices {

    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private HostServices() {
    }

    /** The host's instance of api, or null when the host has no stand-in for it. */
    public static <T> T get(Class<T> api) {
        Object instance = INSTANCES.get(api);
        if (instance == null) {
            Class<?> standIn;
            try {
                standIn = Class.forName(api.getName() + "StandIn", true, api.getClassLoader());
            } catch (ClassNotFoundException e) {
                return null;
            }
            synchronized (INSTANCES) {
                instance = INSTANCES.get(api);
                if (instance == null) {
                    try {
                        instance = standIn.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + standIn.getName(), e);
                    }
                    INSTANCES.put(api, instance);
                }
            }
        }
        return api.cast(instance);
    }

    /** Drops every instance, so the next get makes fresh ones (each test starts clean). */
    public static void reset() {
        INSTANCES.clear();
    }
}
