/*
 * Shows the result of a two-sided grab-bear round as a horizontal row with a win, lose or draw
 * icon and a card total per side. On a win or loss it also puts a bonus badge into a container
 * supplied by the caller and flies it toward the winning edge. showResult sets the texts and icons
 * and then calls showBonusAnim. That method waits for layout, computes start and end points, and
 * plays three animator sets in sequence. The running set and the last badge are kept in fields, so
 * a new call is dropped while one runs, the old badge is removed, and detaching cancels the
 * animation.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearInfo
import com.yy.mobile.ui.utils.DimensUtils
import com.yy.mobile.util.log.MLog

class PkBearResultView : LinearLayout {
    companion object {
        private const val TAG = "PkBearResultView"
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    /**
     * The view lookups are assigned here because a secondary constructor body runs after the
     * property initializers below, which set every field to null first.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.HORIZONTAL
        val view = LayoutInflater.from(context).inflate(R.layout.pk_grab_bear_result_view, this, true)
        leftContainer = view.findViewById(R.id.pk_grab_bear_result_left)
        leftResultIcon = view.findViewById(R.id.pk_grab_bear_result_lefticon)
        leftSumView = view.findViewById(R.id.pk_grab_bear_result_leftsum)
        rightContainer = view.findViewById(R.id.pk_grab_bear_result_right)
        rightResultIcon = view.findViewById(R.id.pk_grab_bear_result_righticon)
        rightSumView = view.findViewById(R.id.pk_grab_bear_result_rightsum)
    }

    private var leftContainer: View? = null
    private var leftResultIcon: ImageView? = null
    private var leftSumView: TextView? = null
    private var rightContainer: View? = null
    private var rightResultIcon: ImageView? = null
    private var rightSumView: TextView? = null
    /**
     * The last badge that was inflated. It is not part of this layout and is kept only so the next
     * animation can detach it from its parent.
     */
    private var bonusView: View? = null

    /**
     * Both animations of the current run share this field. It is used to refuse overlapping runs
     * and to cancel on detach.
     */
    private var animatorSet: AnimatorSet? = null

    fun showResult(result: PkGrabBearInfo.Result,
                   selfCardSum: Int, otherCardSum: Int, bonus: Int,
                   bonusAnimContainer: View?) {
        leftSumView?.text = "总计 $selfCardSum"
        rightSumView?.text = "总计 $otherCardSum"

        // DRAW shows no bonus animation. Any other Result value leaves the icons unchanged.
        when (result) {
            PkGrabBearInfo.Result.WIN -> {
                leftResultIcon?.setImageResource(R.drawable.pk_grabbear_img_win)
                rightResultIcon?.setImageResource(R.drawable.pk_grabbear_img_lose)
                showBonusAnim(bonusAnimContainer, leftContainer, true, bonus)
            }
            PkGrabBearInfo.Result.DRAW -> {
                leftResultIcon?.setImageResource(R.drawable.pk_grabbear_img_draw)
                rightResultIcon?.setImageResource(R.drawable.pk_grabbear_img_draw)
            }
            PkGrabBearInfo.Result.LOSE -> {
                leftResultIcon?.setImageResource(R.drawable.pk_grabbear_img_lose)
                rightResultIcon?.setImageResource(R.drawable.pk_grabbear_img_win)
                showBonusAnim(bonusAnimContainer, rightContainer, false, bonus)
            }
            else -> {
            }
        }
    }

    /**
     * isLeft表示赢方是左边还是右边
     */
    private fun showBonusAnim(animContainer: View?, alignView: View?, isLeft: Boolean, bonus: Int) {
        if (animContainer == null || alignView == null) return

        // A call made while the previous sequence is still running is dropped completely. Its
        // bonus value is not shown later.
        if (animatorSet != null && animatorSet!!.isRunning) return

        if (animContainer !is ViewGroup) return

        // Posting defers the work until alignView has been laid out, so its window location, width
        // and height are valid.
        alignView.post {
            //alignView loaded
            MLog.info(TAG, "showBonusAnim:isLeft=$isLeft bonus=$bonus")
            // The old badge is removed before a new one is inflated, so repeated results never
            // stack badges in the container.
            if (bonusView != null && bonusView!!.parent is ViewGroup) {
                (bonusView!!.parent as ViewGroup).removeView(bonusView)
            }

            val posAlign = intArrayOf(0, 0)
            alignView.getLocationInWindow(posAlign)
            val posContainer = intArrayOf(0, 0)
            animContainer.getLocationInWindow(posContainer)
            val pos = getBonusPosition(posContainer, posAlign, alignView.width, alignView.height)
            // When the align view is not yet positioned, pos is null and no badge or animation is
            // created.
            if (pos != null) {
                bonusView = LayoutInflater.from(context).inflate(R.layout.pk_grab_bear_bonus, null)
                animContainer.addView(bonusView)

                val bonusWidth = DimensUtils.dip2pixel(context, 90f)
                bonusView!!.layoutParams?.width = bonusWidth
                bonusView!!.x = pos.x
                bonusView!!.y = pos.y

                val bonusText = bonusView!!.findViewById<TextView>(R.id.pk_grab_bear_bonus_text)
                val bonusContainer = bonusView!!.findViewById<LinearLayout>(R.id.pk_grab_bear_bonus_textcontainer)
                val bonusIcon = bonusView!!.findViewById<ImageView>(R.id.pk_grab_bear_bonus_icon)
                bonusText.text = bonus.toString()

                animatorSet = AnimatorSet()
                // The sequence runs show (1000 ms), then fly (1000 ms), then icon shrink (600 ms),
                // for 2600 ms in total.
                animatorSet?.playSequentially(createBonusShowAnim(bonusView!!, bonusContainer, bonusIcon),
                        createBonusTransAnim(bonusView!!, pos, getBonusEndPosition(isLeft, animContainer.width, bonusWidth)),
                        createBonusDotHideAnim(bonusIcon))

                animatorSet?.start()
            }
        }
    }

    private fun getBonusPosition(posContainer: IntArray, posAlign: IntArray,
                                 alignWidth: Int, alignHeight: Int): PointF? {
        // A zero coordinate on either axis is treated as not laid out. A view really placed at x 0
        // or y 0 also gets no badge.
        if (posAlign[0] != 0 && posAlign[1] != 0) {
            val bonusWidth = DimensUtils.dip2pixel(context, 90f)
            val pos = PointF()
            // The badge is centred under alignView in container coordinates. Example: align at
            // (300, 500), container at (0, 100), badge 270 px and align 150×200 px give x = 300 −
            // 0 − 60 = 240 and y = 500 − 100 + 200 = 600.
            pos.x = posAlign[0] - posContainer[0] - (bonusWidth - alignWidth) / 2f
            pos.y = (posAlign[1] - posContainer[1] + alignHeight).toFloat()
            return pos
        }
        return null
    }

    private fun getBonusEndPosition(isBonusOfBearWin: Boolean, containerWidth: Int, bonusWidth: Int): PointF {
        val pos = PointF()
        if (isBonusOfBearWin) {
            pos.x = 0f
        } else {
            // The badge ends flush with the right edge. Example: a 1080 px container with a 270 px
            // badge gives x = 810.
            pos.x = (containerWidth - bonusWidth).toFloat()
        }

        pos.y = DimensUtils.dip2pixel(context, 59f).toFloat()
        return pos
    }

    private fun createResultBreathAnim(): AnimatorSet {
        val aniSet = AnimatorSet()

        // Without both containers an empty set is returned, so it still fits into playTogether.
        if (leftContainer == null || rightContainer == null) return aniSet

        // The four values are spaced evenly over the duration. The scale peaks at 1.3 at about a
        // third of the way, is back to 1.0 at two thirds, and then holds.
        aniSet.playTogether(ObjectAnimator.ofFloat(leftContainer, "scaleX", 1.0f, 1.3f, 1.0f, 1.0f),
                ObjectAnimator.ofFloat(leftContainer, "scaleY", 1.0f, 1.3f, 1.0f, 1.0f),
                ObjectAnimator.ofFloat(rightContainer, "scaleX", 1.0f, 1.3f, 1.0f, 1.0f),
                ObjectAnimator.ofFloat(rightContainer, "scaleY", 1.0f, 1.3f, 1.0f, 1.0f))

        aniSet.duration = 1000

        return aniSet
    }

    /**
     * 徽章呼吸效果
     */
    private fun createBonusShowAnim(bonusView: View, bonusContainer: View, bonusIcon: View): AnimatorSet {
        val aniSet = AnimatorSet()
        aniSet.playTogether(createResultBreathAnim(),
                ObjectAnimator.ofFloat(bonusView, "scaleX", 1.0f, 1.3f, 1.0f, 1.0f),
                ObjectAnimator.ofFloat(bonusView, "scaleY", 1.0f, 1.3f, 1.0f, 1.0f),
                ObjectAnimator.ofFloat(bonusContainer, "alpha", 1.0f, 1.0f, 0.5f, 0.0f),
                ObjectAnimator.ofFloat(bonusIcon, "alpha", 0.0f, 0.0f, 0.0f, 1.0f))
        // A duration set on the AnimatorSet overrides each child's duration, so the nested breath
        // set and the four animators all run 1000 ms.
        aniSet.duration = 1000
        return aniSet
    }

    /**
     * 飞行效果
     */
    private fun createBonusTransAnim(bonusView: View, start: PointF, end: PointF): AnimatorSet {
        val transAnim = AnimatorSet()
        // The badge moves and shrinks to half size at the same time, ending near the winning
        // side's edge.
        transAnim.playTogether(ObjectAnimator.ofFloat(bonusView, "translationX", start.x, end.x),
                ObjectAnimator.ofFloat(bonusView, "translationY", start.y, end.y),
                ObjectAnimator.ofFloat(bonusView, "scaleX", 1.0f, 0.5f),
                ObjectAnimator.ofFloat(bonusView, "scaleY", 1.0f, 0.5f))
        transAnim.duration = 1000
        return transAnim
    }

    /**
     * 消除
     */
    private fun createBonusDotHideAnim(bonusIcon: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        // This set has no duration of its own, so each child keeps its 600 ms. Afterwards the
        // badge stays in the container with a zero-scale icon until the next run removes it.
        animatorSet.playTogether(ObjectAnimator.ofFloat(bonusIcon, "scaleX", 1f, 0f).setDuration(600),
                ObjectAnimator.ofFloat(bonusIcon, "scaleY", 1f, 0f).setDuration(600))

        return animatorSet
    }

    override fun onDetachedFromWindow() {
        // Cancelling before detaching stops the posted sequence from animating views that are no
        // longer shown.
        animatorSet?.cancel()
        super.onDetachedFromWindow()
    }
}
