/*
 * Middle-row card: a LinearLayout that inflates layout_grabbear_cards into itself, and whose
 * setCardInfo writes either the card number or "?" into the tv_num stroke text.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.yy.mobile.channelpk.R
import com.yy.mobile.util.log.MLog

class BearCardView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "欢乐斗-抓YY熊-PKGrabBrearCardView"
    }

    init {
        inflate(context, R.layout.layout_grabbear_cards, this)
    }

    /**
     * Only the text changes and nothing is stored, so revealing the number later needs another
     * call with isShow true.
     */
    fun setCardInfo(cardNum: Int, isShow: Boolean = false) {
        MLog.info(TAG, "setCardInfo cardNum:$cardNum isShow:$isShow")
        if (isShow) {
            findViewById<PKBearStrokeLayoutText>(R.id.tv_num)?.setText(cardNum.toString())
        } else {
            findViewById<PKBearStrokeLayoutText>(R.id.tv_num)?.setText("?")
        }
    }
}
