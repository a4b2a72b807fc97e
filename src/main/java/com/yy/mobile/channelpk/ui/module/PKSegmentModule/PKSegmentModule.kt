/*
 * Shows each side's star count and win-streak badge in a channel PK, slides them in from the
 * screen edges and slides them back out after a pause. onViewCreated hides the root and caches the
 * views. onPkNotify reads the PK info from IChannelPKCore, picks backgrounds and which layout to
 * show for each side, fills in the numbers, then calls startAnimation. The end of each slide-in
 * posts a dismiss Runnable, and the end of that slide-out hides everything again. onPkNotify
 * returns early whenever mIsStartAnimation is set, and startAnimation sets it.
 */
package com.yy.mobile.channelpk.ui.module.PKSegmentModule

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.utils.AnimationUtil
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

class PKSegmentModule : LayoutModule() {

    companion object {
        private const val TAG = "PKSegmentModule"
    }

    // Dip 2 Pixel
    private val mAnimationViewWidth = ScreenUtil.getInstance().dip2px(107).toFloat()
    /**
     * Slide distance for the layout that shows only the streak digits; the combined
     * star-and-streak layout uses mAnimationViewWidth.
     */
    private val mOnlyStreakViewWidth = ScreenUtil.getInstance().dip2px(64).toFloat()
    /**
     * Slide distance when the shared layout shows the star count with its streak row hidden.
     */
    private val mOnlyStarViewWidth = ScreenUtil.getInstance().dip2px(48).toFloat()

    // 动画图与边框的间距
    private val mMargin = ScreenUtil.getInstance().dip2px(4).toFloat()

    // PK动画
    private var mLeftRelativeLayout: YYRelativeLayout? = null
    /**
     * Shared layout used both for stars with streak and for stars alone; mRlRightStreak inside it
     * decides which.
     */
    private var mRightRelativeLayout: YYRelativeLayout? = null
    private var mLeftOnlyStreak: YYRelativeLayout? = null
    private var mRightOnlyStreak: YYRelativeLayout? = null
    /**
     * Streak row inside the shared layout: made visible for the combined case and gone for the
     * star-only case.
     */
    private var mRlLeftStreak: YYRelativeLayout? = null
    private var mRlRightStreak: YYRelativeLayout? = null

    /**
     * The views chosen by the last onPkNotify; the dismiss Runnables read them after the slide-in
     * ends.
     */
    private var mLeftShowView: YYRelativeLayout? = null
    private var mRightShowView: YYRelativeLayout? = null

    /**
     * Kept so each dismiss slides its view back out by the same distance it slid in.
     */
    private var mLeftShowViewWidth = 0f
    private var mRightShowViewWidth = 0f
    /**
     * Set by startAnimation; onPkNotify checks it before doing anything.
     */
    private var mIsStartAnimation = false

    /**
     * Swapped between the "less" and "more" drawables according to the parsed win style.
     */
    private var mLeftSegmentBg: View? = null
    private var mRightSegmentBg: View? = null
    private var mLeftStreakBg: View? = null
    private var mRightStreakBg: View? = null

    private var mTvLeftStart: TextView? = null
    private var mTvRightStart: TextView? = null

    /**
     * Digit images of the streak-only layout, separate from the digits inside the combined layout.
     */
    private var mIvLeftOnlyStreakUnit: ImageView? = null
    private var mIvLeftOnlyStreakTen: ImageView? = null

    private var mIvLeftSegmentUnit: ImageView? = null
    private var mIvLeftSegmentTen: ImageView? = null

    private var mIvRightOnlyStreakUnit: ImageView? = null
    private var mIvRightOnlyStreakTen: ImageView? = null

    private var mIvRightSegmentUnit: ImageView? = null
    private var mIvRightSegmentTen: ImageView? = null

    override fun onViewAttach(): Int {
        return R.id.module_pk_segment
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_segment
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // Hidden until startAnimation makes it visible; a finished dismiss hides it again.
        mRootView.visibility = View.GONE

        mLeftRelativeLayout = mRootView.findViewById(R.id.rl_segment_left)
        mRightRelativeLayout = mRootView.findViewById(R.id.rl_segment_right)
        mRlLeftStreak = mRootView.findViewById(R.id.rl_left_streak)
        mRlRightStreak = mRootView.findViewById(R.id.rl_right_streak)
        mLeftOnlyStreak = mRootView.findViewById(R.id.rl_left_only_streak)
        mRightOnlyStreak = mRootView.findViewById(R.id.rl_right_only_streak)

        mLeftSegmentBg = mRootView.findViewById(R.id.l_segment_bg)
        mRightSegmentBg = mRootView.findViewById(R.id.r_segment_bg)
        mLeftStreakBg = mRootView.findViewById(R.id.l_streak_bg)
        mRightStreakBg = mRootView.findViewById(R.id.r_streak_bg)

        mTvLeftStart = mRootView.findViewById(R.id.tv_segment_left_star)
        mTvRightStart = mRootView.findViewById(R.id.tv_segment_right_star)

        mIvLeftSegmentTen = mRootView.findViewById(R.id.iv_left_segment_ten)
        mIvLeftSegmentUnit = mRootView.findViewById(R.id.iv_left_segment_unit)
        mIvRightSegmentTen = mRootView.findViewById(R.id.iv_right_segment_ten)
        mIvRightSegmentUnit = mRootView.findViewById(R.id.iv_right_segment_unit)

        mIvLeftOnlyStreakTen = mRootView.findViewById(R.id.iv_left_only_streak_ten)
        mIvLeftOnlyStreakUnit = mRootView.findViewById(R.id.iv_left_only_streak_unit)
        mIvRightOnlyStreakTen = mRootView.findViewById(R.id.iv_right_only_streak_ten)
        mIvRightOnlyStreakUnit = mRootView.findViewById(R.id.iv_right_only_streak_unit)

        // Both star counts use the same condensed bold face.
        mTvLeftStart?.typeface = FontUtils.getTypeFace(mContext.get(), FontUtils.FontType.DINCond_Bold)
        mTvRightStart?.typeface = FontUtils.getTypeFace(mContext.get(), FontUtils.FontType.DINCond_Bold)
    }

    override fun onPkNotify() {
        // Once an animation has been started, later notifications change nothing.
        if (mIsStartAnimation) {
            return
        }
        val channelPKCore = CoreFactory.getCore(IChannelPKCore::class.java)
        // Without PK info nothing is shown.
        val channelPkInfo = channelPKCore.getChannelPkInfo() ?: return

        // A showWinStar of null or "0" turns the whole display off for this notification, and that
        // value is logged.
        if (channelPkInfo.showWinStar == null || channelPkInfo.showWinStar == "0") {
            MLog.info(TAG, "it.showWinStar = ${channelPkInfo.showWinStar}")
            return
        }

        MLog.info(TAG, "[onPkNotify][it.lwinStreak] = ${channelPkInfo.lwinStreak}")
        MLog.info(TAG, "[onPkNotify][it.lwinStyle] = ${channelPkInfo.lwinStyle}")
        MLog.info(TAG, "[onPkNotify][it.lHStar] = ${channelPkInfo.lHStar}")
        MLog.info(TAG, "[onPkNotify][it.rwinStreak] = ${channelPkInfo.rwinStreak}")
        MLog.info(TAG, "[onPkNotify][it.rwinStyle] = ${channelPkInfo.rwinStyle}")
        MLog.info(TAG, "[onPkNotify][it.rHStar] = ${channelPkInfo.rHStar}")
        MLog.info(TAG, "[onPkNotify][it.showWinStar] = ${channelPkInfo.showWinStar}")


        // Style 1 picks the "less" drawables and style 2 the "more" ones; any other value leaves
        // the backgrounds as they already are.
        val lWinStyle = StringUtils.safeParseInt(channelPkInfo.lwinStyle)
        if (lWinStyle == 1) {
            mLeftSegmentBg?.setBackgroundResource(R.drawable.pk_segment_left_less_streak_bg)
            mLeftStreakBg?.setBackgroundResource(R.drawable.pk_segment_less_only_streak)
        } else if (lWinStyle == 2) {
            mLeftSegmentBg?.setBackgroundResource(R.drawable.pk_segment_left_more_streak_bg)
            mLeftStreakBg?.setBackgroundResource(R.drawable.pk_segment_more_only_streak)
        }

        val rWinStyle = StringUtils.safeParseInt(channelPkInfo.rwinStyle)
        if (rWinStyle == 1) {
            mRightSegmentBg?.setBackgroundResource(R.drawable.pk_segment_right_less_streak_bg)
            mRightStreakBg?.setBackgroundResource(R.drawable.pk_segment_less_only_streak)
        } else if (rWinStyle == 2) {
            mRightSegmentBg?.setBackgroundResource(R.drawable.pk_segment_right_more_streak_bg)
            mRightStreakBg?.setBackgroundResource(R.drawable.pk_segment_more_only_streak)
        }

        // A side whose view stays null is skipped by startAnimation and never appears.
        var leftShowView: YYRelativeLayout? = null
        var rightShowView: YYRelativeLayout? = null
        var leftTranslationWidth = 0f
        var rightTranslationWidth = 0f

        val lWinStreak = StringUtils.safeParseInt(channelPkInfo.lwinStreak)
        val lHStar = StringUtils.safeParseInt(channelPkInfo.lHStar)

        // Exactly one of these can be true. For example, style 2 with 0 stars gives streak-only
        // and a 64dp slide. Style 0 with 0 stars matches none, and neither does a nonzero style
        // with negative stars, so the left side stays hidden.
        val leftShowStarAndStreak = lWinStyle != 0 && lHStar > 0
        val leftOnlyShowStreak = lWinStyle != 0 && lHStar == 0
        val leftOnlyShowStar = lWinStyle == 0 && lHStar > 0

        when {
            leftShowStarAndStreak -> {
                // The row must be shown explicitly because the star-only case uses the same layout
                // with the row gone.
                mRlLeftStreak?.visibility = View.VISIBLE
                setUpStartNum(lHStar, mTvLeftStart)
                setUpStreakNum(lWinStreak, mIvLeftSegmentUnit, mIvLeftSegmentTen)
                leftTranslationWidth = mAnimationViewWidth
                leftShowView = mLeftRelativeLayout
            }
            leftOnlyShowStreak -> {
                // The streak-only layout is separate, so the streak row inside the shared layout
                // is not touched here.
                setUpStreakNum(lWinStreak, mIvLeftOnlyStreakUnit, mIvLeftOnlyStreakTen)
                leftTranslationWidth = mOnlyStreakViewWidth
                leftShowView = mLeftOnlyStreak
            }
            leftOnlyShowStar -> {
                mRlLeftStreak?.visibility = View.GONE
                setUpStartNum(lHStar, mTvLeftStart)
                leftTranslationWidth = mOnlyStarViewWidth
                leftShowView = mLeftRelativeLayout
            }
        }

        // The right side follows the same three cases as the left, with its own views.
        val rWinStreak = StringUtils.safeParseInt(channelPkInfo.rwinStreak)
        val rHStar = StringUtils.safeParseInt(channelPkInfo.rHStar)

        val rightShowStarAndStreak = rWinStyle != 0 && rHStar > 0
        val rightOnlyShowStreak = rWinStyle != 0 && rHStar == 0
        val rightOnlyShowStar = rWinStyle == 0 && rHStar > 0

        when {
            rightShowStarAndStreak -> {
                mRlRightStreak?.visibility = View.VISIBLE
                setUpStartNum(rHStar, mTvRightStart)
                setUpStreakNum(rWinStreak, mIvRightSegmentUnit, mIvRightSegmentTen)
                rightTranslationWidth = mAnimationViewWidth
                rightShowView = mRightRelativeLayout
            }
            rightOnlyShowStreak -> {
                setUpStreakNum(rWinStreak, mIvRightOnlyStreakUnit, mIvRightOnlyStreakTen)
                rightTranslationWidth = mOnlyStreakViewWidth
                rightShowView = mRightOnlyStreak
            }
            rightOnlyShowStar -> {
                mRlRightStreak?.visibility = View.GONE
                setUpStartNum(rHStar, mTvRightStart)
                rightTranslationWidth = mOnlyStarViewWidth
                rightShowView = mRightRelativeLayout
            }
        }

        // Called even when both views are null; then only the flag and the root visibility change,
        // and no slide or dismiss follows.
        startAnimation(leftShowView, rightShowView, leftTranslationWidth, rightTranslationWidth)
    }

    /**
     * Caps the text at three characters: 150 shows "99+" and 7 shows "7".
     */
    private fun setUpStartNum(starNum: Int, tvStar: TextView?) {
        if (starNum > 99) {
            tvStar?.text = "99+"
        } else {
            tvStar?.text = starNum.toString()
        }
    }

    /**
     * Draws a number with a tens image and a units image. For 37 the tens image is visible and set
     * to 3, and the units image to 7. For 5 the tens image is gone, though it still receives 0.
     * Anything above 99, e.g. 120, shows as 99.
     */
    private fun setUpStreakNum(num: Int, ivUnit: ImageView?, ivTen: ImageView?) {
        if (num >= 10) {
            ivTen?.visibility = View.VISIBLE
        } else {
            ivTen?.visibility = View.GONE
        }
        if (num > 99) {
            ivTen?.setImageResource(R.drawable.pk_segment_streak_nine)
            ivUnit?.setImageResource(R.drawable.pk_segment_streak_nine)
        } else {
            val convertNumTen = num / 10
            val convertNumUnit = num % 10
            convertStreakNum(convertNumTen, ivTen)
            convertStreakNum(convertNumUnit, ivUnit)
        }
    }

    /**
     * Maps one digit to its drawable; values outside 0 to 9, such as the results of a negative
     * num, leave the image unchanged.
     */
    private fun convertStreakNum(num: Int, iv: ImageView?) {
        when (num) {
            0 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_zero)
            }
            1 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_one)
            }
            2 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_two)
            }
            3 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_three)
            }
            4 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_four)
            }
            5 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_five)
            }
            6 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_six)
            }
            7 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_seven)
            }
            8 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_eight)
            }
            9 -> {
                iv?.setImageResource(R.drawable.pk_segment_streak_nine)
            }
        }
    }

    // Slides the shown view back out of the screen
    private val mDismissLeft = Runnable {
        // Starts from wherever the view currently sits and ends past the left edge at minus its
        // slide width.
        mLeftShowView?.let { startAnimation(it, it.translationX, -mLeftShowViewWidth, true) }
    }

    /**
     * Mirror of the left side: ends at plus the slide width, past the right edge.
     */
    private val mDismissRight = Runnable {
        mRightShowView?.let { startAnimation(it, it.translationX, mRightShowViewWidth, true) }
    }

    /**
     * Stores the chosen views and widths in fields before animating, because the dismiss Runnables
     * run later and take nothing as parameters.
     */
    private fun startAnimation(leftShowView: YYRelativeLayout?, rightShowView: YYRelativeLayout?, leftTranslationWidth: Float, rightTranslationWidth: Float) {
        mIsStartAnimation = true
        mRootView.visibility = View.VISIBLE

        mLeftShowView = leftShowView
        mRightShowView = rightShowView
        mLeftShowViewWidth = leftTranslationWidth
        mRightShowViewWidth = rightTranslationWidth

        if (leftShowView != null) {
            leftShowView.visibility = View.VISIBLE
            // The left view moves from -width to mMargin and the right one from +width to
            // -mMargin. For example, the right combined layout goes from 107dp to -4dp, ending
            // just inside the edge.
            startAnimation(leftShowView, -leftTranslationWidth, mMargin)
        }
        if (rightShowView != null) {
            rightShowView.visibility = View.VISIBLE
            startAnimation(rightShowView, rightTranslationWidth, -mMargin)
        }
    }

    /**
     * Runs one horizontal slide on view; isDismiss tells the end listener whether this was a
     * slide-in or a slide-out.
     */
    private fun startAnimation(view: View, start: Float, end: Float, isDismiss: Boolean = false) {
        val transAnAnimation = AnimationUtil.getTranslateXAnimation(view, start, end)
        // Slide-in and slide-out both take one second.
        transAnAnimation.duration = 1000L
        transAnAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Whichever dismiss finishes first hides both sides and the root together.
                if (isDismiss) {
                    mLeftShowView?.visibility = View.GONE
                    mRightShowView?.visibility = View.GONE
                    mRootView?.visibility = View.GONE
                } else {
                    // The right view slides in towards smaller x, the left one towards larger x
                    if (start > end) {
                        // Holds the view for three seconds before sliding it out. The left
                        // slide-in goes from -width to +margin, so start < end and it picks
                        // mDismissLeft. The right goes from +width to -margin, so start > end and
                        // it picks mDismissRight.
                        mRootView?.postDelayed(mDismissRight, 3000L)
                    } else {
                        mRootView?.postDelayed(mDismissLeft, 3000L)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        transAnAnimation.start()

        // When isLandScape() is true, a 300 ms fade from 0 to 1 runs alongside the slide; this
        // happens for dismiss slides too, since isDismiss is not checked here.
        if (isLandScape()) {
            val alphaAnimation = AnimationUtil.getAlphaAnimation(view, 0f, 1f)
            alphaAnimation.duration = 300L
            alphaAnimation.start()
        }
    }
}
