/*
 * One shared click listener whose handler does nothing, so any view given it takes taps without
 * effect.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.view.View

internal object InitViewClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
