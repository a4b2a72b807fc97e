/*
 * LinearLayout that only inflates layout_pk_bear_visible_tips into itself; its content and look
 * come from that layout.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.yy.mobile.channelpk.R

class PKBearVisibleTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.layout_pk_bear_visible_tips, this)
    }

}
