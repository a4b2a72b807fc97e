/*
 * Fills the two maps passed in by the kinds framework: the layer key resolves to the abstract
 * SkinUIABTest type, and that type resolves to SkinUIABTestWrapper, overwriting any earlier
 * entries.
 */
package com.duowan.mobile.kinds

import com.duowan.mobile.main.kinds.Kind
import com.duowan.mobile.main.kinds.KindMapSyringe
import com.duowan.mobile.main.kinds.wrapper.KindWrapper
import com.yy.mobile.channelpk.ab.SkinUIABTest

class KindMapSyringeKINDSchannelpkandroidKINDSchannelpk : KindMapSyringe {

    override fun injectFeatureInto(
        featureMap: MutableMap<String, Class<out Kind>>,
        wrapperMap: MutableMap<Class<out Kind>, Class<out KindWrapper<*, *>>>
    ) {
        featureMap.put("yy_android_734_hldui", SkinUIABTest::class.java)
        wrapperMap.put(SkinUIABTest::class.java, SkinUIABTestWrapper::class.java)
    }
}
