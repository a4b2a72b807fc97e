/*
 * Wraps SkinUIABTest under the same layer key used in the feature map, and declares which concrete
 * group class goes with each test id.
 */
package com.duowan.mobile.kinds

import com.duowan.mobile.main.kinds.KindStorage
import com.duowan.mobile.main.kinds.wrapper.LayerKindWrapper
import com.yy.mobile.channelpk.ab.SkinUIABTest
import com.yy.mobile.channelpk.ab.SkinUIABTest1
import com.yy.mobile.channelpk.ab.SkinUIABTest2

class SkinUIABTestWrapper(storage: KindStorage, clz: Class<SkinUIABTest>) : LayerKindWrapper<SkinUIABTest>(
    storage,
    "yy_android_734_hldui",
    2,
    clz,
    2,
    "欢乐斗皮肤UI改版ABTest",
    "channelpkandroid",
    "action"
) {
    override fun initializeIndex() {
        // The first arguments match the @KindsItemTest ids of SkinUIABTest1 and SkinUIABTest2.
        mapIndex(1,0, SkinUIABTest1::class.java)
        mapIndex(2,1, SkinUIABTest2::class.java)
    }

}
