/*
 * Shows a revival-card hint bubble for the answer PK. Bus events delivered through the binder
 * reach onShowTips, which either hides the bubble or shows it offset from the event's y. The text
 * depends on whether the user is the anchor. isShowing and needRestoreShowing let the hint hide in
 * landscape and reappear back in portrait. onEventBind creates the binder once and reuses it, and
 * onEventUnBind unbinds it.
 */
package com.yy.mobile.channelpk.ui.module.answer

import android.view.View
import android.widget.TextView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.base.utils.DensityUtils
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowAnswerTips_EventArgs
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.util.log.MLog

/**
 * 复活卡的提示
 */
class PKAnswerTipsModule : LayoutModule() {

    val TAG = "[11-欢乐斗答题-PKAnswerTipsModule]"

    override fun onViewAttach() = R.id.module_pk_answer_tips

    override fun onGetLayoutResId() = R.layout.layout_pk_aq_relive_tips

    var tips: TextView? = null

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        tips = mRootView.findViewById(R.id.tv_answer_relive_tip)
        // Tapping dismisses the tip. A later rotation will not bring it back, because isShowing is
        // then false.
        tips?.setOnClickListener {
            removeTips()
        }

        // Stays hidden until a show event arrives.
        mRootView.visibility = View.GONE
    }

    /**
     * Set when the tip was visible at a switch to landscape. Cleared by a hide event, by the
     * portrait restore and by onDestroy.
     */
    var needRestoreShowing = false

    var isShowing = false

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    fun onShowTips(eventArgs: ChannelPK_OnShowAnswerTips_EventArgs) {
        MLog.info(TAG, "onShowTips:${eventArgs.isShow}")
        showTips(eventArgs.isShow, eventArgs.y)
    }

    /**
     * @param y y坐标
     */
    private fun showTips(isShow: Boolean, y: Float) {
        if (!isShow) {
            removeTips()
            // A hide event received while in landscape also cancels the pending restore.
            needRestoreShowing = false
        } else {
            isShowing = true

            mRootView?.visibility = View.VISIBLE
            // Places the bubble 68dp above the given y. For example, y 500 at density 2 gives
            // translationY 364. It is also shifted 3dp to the right.
            mRootView.translationY = y - DensityUtils.dp2px(68f)
            mRootView.translationX = DensityUtils.dp2px(3f).toFloat()
            tips?.text = if (ChannelpkDataCenter.isAnchor) {
                "收集1个“复活卡”礼物，就有一次重选机会哦~"
            } else {
                "赠送1个“复活卡”礼物，帮助主播重选一次吧~"
            }
        }
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        if (isLandscape) {
            if (isShowing) {
                needRestoreShowing = true
            }
            removeTips()
        } else {
            // Only visibility is restored. The translation and text set by the last show event are
            // still on the view.
            if (needRestoreShowing) {
                isShowing = true

                mRootView?.visibility = View.VISIBLE
                needRestoreShowing = false
            }
        }
    }

    /**
     * 移除提示
     */
    private fun removeTips() {
        mRootView?.visibility = View.GONE
        isShowing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        removeTips()
        needRestoreShowing = false
    }

    private var mEventBinder: `PKAnswerTipsModule$$EventBinder`? = null
    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused, so repeated binds go through the same binder
        // instance.
        if (mEventBinder == null){
            mEventBinder = `PKAnswerTipsModule$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

}
