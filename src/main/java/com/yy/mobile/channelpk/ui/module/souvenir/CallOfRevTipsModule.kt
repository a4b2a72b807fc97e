/*
 * Shows one-time tip bubbles whose type arrives in ChannelPK_OnShowCallOfAveTips_EventArgs on the
 * plugin_channelpk bus. EventBinder subscribes to that RxBus and forwards each event to
 * onShowTips. onShowTips skips types already marked as shown for the logged-in uid; otherwise it
 * schedules showTips1 or showTips2 on mHandler after the event's delay. Each show sets the text,
 * positions the arrow and the root view, schedules hideRunnable, and writes a per-account shown
 * flag to AccountPref. onEventBind must run before any tip can appear, and onPkEnd hides the
 * bubble.
 */
package com.yy.mobile.channelpk.ui.module.souvenir

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowCallOfAveTips_EventArgs
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.pkavenger.TipsManager
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.AccountPref
import com.yy.mobile.sniper.BusEventErrorHandler

class CallOfRevTipsModule : LayoutModule() {

    private val TAG = "11-欢乐斗-CallOfRevTipsModule"

    /**
     * Joined with the tip type to form the per-type preference key; for example, type 2 gives
     * TAG_REV_TIP_SHOWN_2.
     */
    private val TAG_REV_TIP_SHOWN = "TAG_REV_TIP_SHOWN_"

    private var mArrow: View? = null
    private var mTips: TextView? = null

    override fun onViewAttach(): Int = R.id.module_pk_ave_tips

    override fun onGetLayoutResId(): Int = R.layout.layout_pk_ave_tips

    private val hideRunnable = Runnable {
        mRootView.visibility = View.GONE
    }

    /**
     * Held as fields so that removeCallbacks can cancel this same instance before it is posted
     * again.
     */
    private val showTip1Runnable = Runnable {
        showTips1()
    }

    private val showTip2Runnable = Runnable {
        showTips2()
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        view?.apply {
            mArrow = view.findViewById(R.id.arrow)
            mTips = view.findViewById(R.id.tip)
            // The bubble stays hidden until a tip is shown.
            view.visibility = View.GONE
        }
    }

    override fun onPkEnd() {
        // Calling hideTips with its default of 0 replaces any pending hide, so the bubble
        // disappears on the next handler turn.
        hideTips()
    }

    /**
     * hiddenDelay defaults to 3000 and is passed to hideTips, so the bubble hides that long after
     * appearing unless a later show reschedules the hide.
     */
    private fun showTips1(hiddenDelay: Long = 3000) {
        MLog.debug(TAG, "[kelin][showTips1]")
        mRootView?.visibility = View.VISIBLE
        mTips?.text = "点击战斗力条，查看复仇联盟军与战斗力相关信息"
        // This is a nullable cast: a missing arrow just skips the gravity change, but layout
        // params of another type would throw.
        val params = mArrow?.layoutParams as LinearLayout.LayoutParams?
        params?.gravity = Gravity.CENTER
        mArrow?.requestLayout()
        updateTips1Position();
        hideTips(hiddenDelay)
        // The flag is written only when the tip actually appears, not when the event arrives.
        ensureTipsShown(1)
    }


    private fun updateTips1Position() {
        val params = mRootView?.layoutParams as ViewGroup.MarginLayoutParams?
        params?.apply {
           leftMargin = ResolutionUtils.convertDpToPixel(10f, mContext.get()).toInt()
        }
        mRootView?.requestLayout()
    }

    private fun showTips2(hiddenDelay: Long = 3000) {
        MLog.debug(TAG, "[kelin][showTips2]")
        mRootView?.visibility = View.VISIBLE
        mTips?.text = "成为直播间内的复仇战士，向对方主播发起复仇吧！"
        val params = mArrow?.layoutParams as LinearLayout.LayoutParams?
        params?.apply {
            // The arrow sits at the right edge, 28dp in, while updateTips2Position pins the root
            // to the parent's right side with a 10dp margin.
            gravity = Gravity.RIGHT
            rightMargin = ResolutionUtils.convertDpToPixel(28f, mContext.get()).toInt()
        }
        updateTips2Position()
        hideTips(hiddenDelay)
        ensureTipsShown(2)
    }

    private fun updateTips2Position() {
        val params = mRootView?.layoutParams as RelativeLayout.LayoutParams?
        params?.apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rightMargin = ResolutionUtils.convertDpToPixel(10f, mContext.get()).toInt()
        }
        mRootView?.requestLayout()
    }


    /**
     * Removing and then posting keeps only one pending show per type. For example, two type-2
     * events with delay 2000 sent 1000 apart produce one show, 2000 after the second event. Type 1
     * also requires the invitation flag; any other type is ignored.
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk")
    fun onShowTips(eventArgs: ChannelPK_OnShowCallOfAveTips_EventArgs) {
        val delay = eventArgs.showDelayTime
        if (!isTipsShown(eventArgs.tipsType)) {
            when (eventArgs.tipsType) {
                1 -> {
                    if (isInvitationTipsFinished()) {
                        mHandler.removeCallbacks(showTip1Runnable)
                        mHandler.postDelayed(showTip1Runnable, delay)
                    }
                }
                2 -> {
                    mHandler.removeCallbacks(showTip2Runnable)
                    mHandler.postDelayed(showTip2Runnable, delay)
                }
                else -> {
                }
            }
        }

    }

    private fun hideTips(hiddenDelay: Long = 0) {
        // Cancels any pending hide first, so only the most recent delay counts.
        mHandler.removeCallbacks(hideRunnable)
        mHandler.postDelayed(hideRunnable, hiddenDelay)
    }


    private fun ensureTipsShown(type: Int) {
        // Stored under the current uid's AccountPref, so a different account sees the tips again.
        AccountPref.instance(LoginUtil.getUid()).putBoolean(TAG_REV_TIP_SHOWN + type, true)
    }

    private fun isTipsShown(type: Int): Boolean {
        return AccountPref.instance(LoginUtil.getUid()).getBoolean(TAG_REV_TIP_SHOWN + type, false)
    }

    private fun isInvitationTipsFinished(): Boolean {
        // Defaults to false, so type 1 tips stay suppressed until this key is true for the
        // account.
        return AccountPref.instance(LoginUtil.getUid()).getBoolean(TipsManager.TAG_IS_FIRST_SHOW_INVIATION_TIP_FINISHED, false)
    }

    /**
     * Created once and reused across bind and unbind cycles.
     */
    private var mEventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = EventBinder()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

    class EventBinder : EventProxy<CallOfRevTipsModule>() {

        override fun bindEvent(target: CallOfRevTipsModule) {
            // Only a call that flips invoke from false to true subscribes, so repeated binds while
            // invoke is true add no duplicate subscriptions.
            if (invoke.compareAndSet(false, true)) {
                this.target = target
                // If the bus is missing or is not an RxBus, nothing is registered and onShowTips
                // never receives events.
                if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus)
                    mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus)
                            .register(ChannelPK_OnShowCallOfAveTips_EventArgs::class.java, true)
                            .subscribe(mPluginConsumer))
            }
        }

        override fun pluginEventConsume(obj: Any?) {
            // Events are dropped while invoke is false. Exceptions thrown by onShowTips go to
            // BusEventErrorHandler instead of propagating out of the consumer.
            if (invoke.get()) {
                if (obj is ChannelPK_OnShowCallOfAveTips_EventArgs) {
                    try {
                        target.onShowTips(obj)
                    } catch (t: Throwable) {
                        BusEventErrorHandler.handleThrow(target, "onShowTips", obj, t)
                    }
                }
            }
        }
    }

}
