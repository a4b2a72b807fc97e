/*
 * Group 1 of the skin UI layer, whose isEnable always returns true.
 */
package com.yy.mobile.channelpk.ab

import com.duowan.mobile.main.annotation.KindsItemTest

@KindsItemTest(1)//唯一标识
class SkinUIABTest1 : SkinUIABTest() {
    override fun isEnable(): Boolean {
        return true
    }

    val name : String = "皮肤UI改版实验组"
}
