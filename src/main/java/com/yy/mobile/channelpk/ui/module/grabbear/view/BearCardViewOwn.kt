/*
 * Side-row card that inflates layout_grabbear_cards_own, styles its images and number colour from
 * XML attributes, and tracks the card in cardNum and isOpen. setCardInfo records the number and
 * whether it is shown, setCardVisible fades the inner card layout in or out, and animOpenCard
 * later reveals the stored number with a horizontal flip.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.yy.mobile.channelpk.R
import com.yy.mobile.util.log.MLog

class BearCardViewOwn @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "欢乐斗-抓熊-BearCardViewOwn"
    }

    var cardNum: Int? = null
    /**
     * Three states: null after the module's waiting reset, false while "?" is shown, and true once
     * the number is visible; openAllCards flips only the false case.
     */
    var isOpen: Boolean? = null


    private var cardDrawable: Drawable? = null
    private var cardNullDrawable: Drawable? = null
    private var cardNumColor: Int = Color.parseColor("#6b2f24")

    init {
        // With a null context no attributes are read, so both drawables stay null and the default
        // colour is kept.
        val array = context?.obtainStyledAttributes(attrs, R.styleable.BearCardViewOwn)
        if (array != null) {
            cardDrawable = array.getDrawable(R.styleable.BearCardViewOwn_bear_cardOwnDrawable)
            cardNullDrawable = array.getDrawable(R.styleable.BearCardViewOwn_bear_cardNullDrawable)
            cardNumColor = array.getColor(R.styleable.BearCardViewOwn_bear_cardNumColor, cardNumColor)
            array.recycle()
        }
        inflate(context, R.layout.layout_grabbear_cards_own, this)
        findViewById<ImageView>(R.id.iv_null_card)?.setImageDrawable(cardNullDrawable)
        findViewById<ImageView>(R.id.iv_card)?.setImageDrawable(cardDrawable)
        findViewById<PKBearStrokeLayoutText>(R.id.icon_x)?.setTextColor(cardNumColor)
        findViewById<PKBearStrokeLayoutText>(R.id.tv_num)?.setTextColor(cardNumColor)
    }

    /**
     * The flip runs in two 300 ms halves: scaleX goes from 1 to 0, then, with the card edge-on,
     * the number replaces the text and scaleX goes from 0 to 1. isOpen turns true at the midpoint,
     * 300 ms in.
     */
    fun animOpenCard() {
        val animation1 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f)
        val animation2 = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f)
        animation1.duration = 300
        animation2.duration = 300

        animation1.addListener(object : AnimListener() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<PKBearStrokeLayoutText>(R.id.tv_num)?.setText(cardNum.toString())
                animation2.start()
                isOpen = true
            }
        })
        animation1.start()
    }

    fun setCardVisible(flag: Boolean) {
        findViewById<RelativeLayout>(R.id.layout_card_own)?.alpha = if (flag) {
            1f
        } else {
            0f
        }
    }

    /**
     * The number is stored even when hidden, so a later animOpenCard can show it; isOpen mirrors
     * isShow.
     */
    fun setCardInfo(cardNum: Int, isShow: Boolean) {
        MLog.info(TAG, "setCardInfo==cardNum:$cardNum isShow:$isShow")
        this.cardNum = cardNum
        if (isShow) {
            findViewById<PKBearStrokeLayoutText>(R.id.tv_num)?.setText(cardNum.toString())
        } else {
            findViewById<PKBearStrokeLayoutText>(R.id.tv_num)?.setText("?")
        }
        this.isOpen = isShow
    }
}
