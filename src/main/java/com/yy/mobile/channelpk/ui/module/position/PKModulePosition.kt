/*
 * Shares one mutable position across callers; clearCallAvgPos zeroes it in place and keeps the
 * same Float2 object.
 */
package com.yy.mobile.channelpk.ui.module.position

import android.renderscript.Float2

object PKModulePosition {

    @JvmStatic
    var callAvgBtnPos = Float2(0F, 0F)

    @JvmStatic
    fun clearCallAvgPos() {
        callAvgBtnPos.x = 0F
        callAvgBtnPos.y = 0F
    }
}
