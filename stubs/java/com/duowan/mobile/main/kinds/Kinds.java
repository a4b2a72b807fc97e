// Stand-in for the host app's A/B test framework: finds the test group chosen for a layer.
package com.duowan.mobile.main.kinds;

import com.yy.mobile.util.log.MLog;

import com.duowan.mobile.main.kinds.wrapper.KindWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Kinds {

    private static final String SYRINGE_PREFIX = "com.duowan.mobile.kinds.KindMapSyringeKINDS";

    /** The host's setting of each layer's group (see {@link KindStorage#groups}). */
    public static final KindStorage STORAGE = new KindStorage();

    private static final Map<String, Class<? extends Kind>> FEATURES = new ConcurrentHashMap<>();
    private static final Map<Class<? extends Kind>, Class<? extends KindWrapper<?, ?>>> WRAPPERS =
            new ConcurrentHashMap<>();
    private static final Map<Class<?>, KindWrapper<?, ?>> WRAPPER_INSTANCES = new ConcurrentHashMap<>();

    private Kinds() {
    }

    /**
     * Loads the table class {@code com.duowan.mobile.kinds.KindMapSyringeKINDS<name>} of each name
     * that has one and adds its layers.
     */
    public static void addFeatureMap(String[] names) {
        for (String name : names) {
            Class<?> syringe;
            try {
                syringe = Class.forName(SYRINGE_PREFIX + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((KindMapSyringe) syringe.getDeclaredConstructor().newInstance()).injectFeatureInto(FEATURES, WRAPPERS);
                MLog.info("Kinds", "addFeatureMap %s: %s", syringe.getSimpleName(), FEATURES.keySet());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + syringe.getName(), e);
            }
        }
    }

    /** The instance of the group chosen now for the layer cls. */
    @SuppressWarnings("unchecked")
    public static <T extends Kind> T of(Class<T> cls) {
        KindWrapper<?, ?> wrapper = WRAPPER_INSTANCES.get(cls);
        if (wrapper == null) {
            Class<? extends KindWrapper<?, ?>> wrapperClass = WRAPPERS.get(cls);
            if (wrapperClass == null) {
                throw new IllegalArgumentException("no layer registered for " + cls.getName());
            }
            try {
                wrapper = wrapperClass.getConstructor(KindStorage.class, Class.class).newInstance(STORAGE, cls);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + wrapperClass.getName(), e);
            }
            WRAPPER_INSTANCES.put(cls, wrapper);
        }
        return (T) wrapper.get();
    }
}
