/*
 * Abstract experiment layer whose groups answer isEnable; defaultTest 2 names the group tagged
 * @KindsItemTest(2), whose isEnable returns false.
 */
package com.yy.mobile.channelpk.ab

import com.duowan.mobile.main.annotation.KindsLayer
import com.duowan.mobile.main.kinds.Kind

@KindsLayer(
    layerId = "yy_android_734_hldui",//图层Key
    name = "欢乐斗皮肤UI改版ABTest",//图层名字
    defaultTest = 2//默认实验组，兜底配置
)
abstract class SkinUIABTest : Kind {
    abstract fun isEnable() : Boolean
}
