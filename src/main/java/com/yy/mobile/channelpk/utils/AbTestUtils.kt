/*
 * Decides whether the skin UI experiment applies by combining a module check with the enable flag
 * of the SkinUIABTest experiment, which is looked up through Kinds.
 */
package com.yy.mobile.channelpk.utils

import com.duowan.mobile.main.kinds.Kinds
import com.yy.mobile.channelpk.ab.SkinUIABTest
import com.yy.mobile.channelpk.coremodule.M_One

object AbTestUtils {
    private const val TAG = "AbTestUtils"

    @JvmStatic
    fun skinHit() : Boolean {
        return M_One.isMvp() && isEnable()
    }

    @JvmStatic
    fun isEnable(): Boolean {
        val skinUIABTest = Kinds.of(SkinUIABTest::class.java)
        return skinUIABTest.isEnable()
    }
}
