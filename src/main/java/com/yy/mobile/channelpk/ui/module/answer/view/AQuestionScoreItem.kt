/*
 * A score tile for a quiz PK side that shows either a "prepare" image or the side's total score,
 * plus a floating "+n" gain. The init block inflates the layout first and then styles its children
 * from the AQuestionScoreItem XML attributes: score and side colors, side label text, prepare
 * drawable, and left or right alignment of the status row. Callers then use setStates to choose
 * which of the two views is visible, setTotalScore to write the number, and addScore to show and
 * animate a gain on its own TextView.
 */
package com.yy.mobile.channelpk.ui.module.answer.view

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.yy.mobile.channelpk.R
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils

class AQuestionScoreItem(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        // Inflation must come before every findViewById below, because those ids belong to the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_aq_score_item, this)
        val typedArray: TypedArray? =
                context?.obtainStyledAttributes(attrs, R.styleable.AQuestionScoreItem)
        typedArray?.apply {
            // The defaults apply only when the attribute is absent from the XML.
            val scoreColor = getColor(R.styleable.AQuestionScoreItem_scoreColor, Color.parseColor("#FFDD00"))
            val sideColor = getColor(R.styleable.AQuestionScoreItem_sideColor, Color.parseColor("#FFDD02"))
            val sideText = getString(R.styleable.AQuestionScoreItem_sideText)
            val sideDict = getString(R.styleable.AQuestionScoreItem_sideDict)
            val sidePrepareDrawable = getDrawable(R.styleable.AQuestionScoreItem_sidePrepareDrawable)
            // Recycling is done after all reads, since every value is already held in a local.
            recycle()
            findViewById<TextView>(R.id.tv_aq_score)?.setTextColor(scoreColor)
            val tv_pkresult_score = findViewById<TextView>(R.id.tv_aq_score)
            val tv_pkresult_addscore = findViewById<TextView>(R.id.tv_add_score)
            tv_pkresult_score?.typeface = FontUtils.getTypeFace(context, FontUtils.FontType.DINCond_Bold)
            tv_pkresult_addscore?.typeface = FontUtils.getTypeFace(context, FontUtils.FontType.DINCond_Bold)
            findViewById<TextView>(R.id.tv_aq_side)?.setTextColor(sideColor)
            // Only the exact strings "left" and "right" change the gravity; null or any other
            // value keeps the layout's own gravity.
            when (sideDict) {
                "left" -> findViewById<LinearLayout>(R.id.layout_aq_status).gravity = Gravity.LEFT
                "right" -> findViewById<LinearLayout>(R.id.layout_aq_status).gravity = Gravity.RIGHT
            }
            findViewById<ImageView>(R.id.iv_answer_prepare).setImageDrawable(sidePrepareDrawable)
            findViewById<TextView>(R.id.tv_aq_side)?.text = sideText
        }
    }

    /**
     * 设置状态
     * isPrepare 是否处于准备 false就是处于答题结果状态
     */
    fun setStates(isPrepare: Boolean = true) {
        // The prepare image and the score text are kept mutually exclusive, so exactly one of them
        // shows.
        if (isPrepare) {
            findViewById<ImageView>(R.id.iv_answer_prepare)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_aq_score)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_answer_prepare)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_aq_score)?.visibility = View.VISIBLE
        }
    }

    /**
     * 设置总分数
     */
    fun setTotalScore(score: Int) {
        findViewById<TextView>(R.id.tv_aq_score)?.text = score.toString()
    }

    /**
     * 加分
     * score 本次加的分数，以动画显示
     */
    fun addScore(score: Int) {
        // Zero or negative gains are ignored, so the previous "+n" text and its animation state
        // stay as they were.
        if (score <= 0) return
        findViewById<TextView>(R.id.tv_add_score)?.text = "+$score"
        // Posting defers the animation until after the view's pending layout.
        post {
            val metrics = Resources.getSystem().displayMetrics
            // The text starts 15 dp below its rest position (45 px at density 3) and rises to 0
            // while its scale grows from 0 to 1.
            val pvhY = Keyframe.ofFloat(0.0f, 15.0f * metrics.density)
            val pvhY1 = Keyframe.ofFloat(1f, 0.0f)
            val pvh = PropertyValuesHolder.ofKeyframe("translationY", pvhY, pvhY1)

            val pvhX = Keyframe.ofFloat(0.0f, 0.0f)
            val pvhX1 = Keyframe.ofFloat(1f, 1f)
            val pvhSX = PropertyValuesHolder.ofKeyframe("scaleX", pvhX, pvhX1)

            val pvhY2 = Keyframe.ofFloat(0.0f, 0.0f)
            val pvhY3 = Keyframe.ofFloat(1f, 1f)
            val pvhSY = PropertyValuesHolder.ofKeyframe("scaleY", pvhY2, pvhY3)

            val anim = ObjectAnimator.ofPropertyValuesHolder(
                    findViewById<TextView>(R.id.tv_add_score),
                    pvh,
                    pvhSX,
                    pvhSY)

            anim.duration = 600
            // The overshoot makes the values pass their end points briefly before settling.
            anim.interpolator = OvershootInterpolator()
            // With REVERSE and one repeat, the forward pass (600 ms) is then played backward, so
            // over 1200 ms the text ends back at scale 0 and 15 dp down.
            anim.repeatMode = ValueAnimator.REVERSE
            anim.repeatCount = 1
            anim.start()
        }

    }
}
