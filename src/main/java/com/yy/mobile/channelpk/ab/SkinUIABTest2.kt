/*
 * Group 2 and the layer's default group; isEnable always returns false.
 */
package com.yy.mobile.channelpk.ab

import com.duowan.mobile.main.annotation.KindsItemTest

@KindsItemTest(2)//唯一标识
class SkinUIABTest2 : SkinUIABTest() {

    override fun isEnable(): Boolean {
        return false
    }

    val name : String = "皮肤UI改版对照组"
}
