// Stand-in for the host app's A/B test framework: a module's table of layers (generated KindMapSyringe... classes).
package com.duowan.mobile.main.kinds;

import com.duowan.mobile.main.kinds.wrapper.KindWrapper;

import java.util.Map;

public interface KindMapSyringe {
    /** Adds layer id -> layer class and layer class -> wrapper class. */
    void injectFeatureInto(Map<String, Class<? extends Kind>> featureMap,
                           Map<Class<? extends Kind>, Class<? extends KindWrapper<?, ?>>> wrapperMap);
}
