/*
 * Shows a tip layout once per logged-in account. A type-3 bus event schedules the tip after the
 * event's delay unless a per-uid preference already marks it shown. Showing the tip sets that mark
 * and schedules a hide after 3000 ms. PK end hides it at once. Each show or hide post first
 * removes its pending twin, so at most one of each waits on mHandler.
 */
package com.yy.mobile.channelpk.ui.module

import android.view.View
import android.widget.TextView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowCallOfAveTips_EventArgs
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.AccountPref

class CallOfRevTipsModule2 : LayoutModule() {
    private val TAG = "11-欢乐斗-CallOfRevTipsModule2"

    private lateinit var mArrow: View
    private lateinit var mTips: TextView

    override fun onViewAttach(): Int {
        return R.id.module_pk_ave_tips
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_ave_tips_2
    }

    private val hideRunnable = Runnable {
        mRootView!!.visibility = View.GONE
    }

    private val showTip3Runnable = Runnable {
        showTips3()
    }

    companion object {
        const val TIP_SHOWN = "TAG_REV_TIP_SHOWN_3"
    }

    override fun onViewCreated(rootView: View?) {
        super.onViewCreated(rootView)
        rootView?.apply {
            mArrow = rootView.findViewById(R.id.arrow)
            mTips = rootView.findViewById(R.id.tip)
            // The tip starts hidden until showTips3 runs.
            visibility = View.GONE
        }
    }

    override fun onPkEnd() {
        hideTips()
    }

    private fun showTips3(hiddenDelay: Long = 3000) {
        MLog.debug(TAG, "[zs][showTips3]")

        mRootView?.visibility = View.VISIBLE
        // The shown flag is set as the tip appears, so any later event returns early in
        // onShowTips.
        ensureTipsShown(3)
        hideTips(hiddenDelay)
    }


    @BusEvent(busName = "plugin_channelpk", busType = 1)
    fun onShowTips(eventArgs: ChannelPK_OnShowCallOfAveTips_EventArgs) {
        val delay = eventArgs.showDelayTime

        // The flag is checked when the event arrives, not when the delayed runnable runs.
        if (isTipsShown(eventArgs.tipsType)) return
        when (eventArgs.tipsType) {
            3 -> {
                // Removing first means a repeated event restarts the delay instead of queuing a
                // second show.
                mHandler.removeCallbacks(showTip3Runnable)
                mHandler.postDelayed(showTip3Runnable, delay)
            }
            else -> {
            }
        }


    }


    private fun hideTips(hiddenDelay: Long = 0) {
        // A newer hide replaces a pending one, so onPkEnd's zero delay overrides the 3000 ms hide
        // set by showTips3.
        mHandler.removeCallbacks(hideRunnable)
        mHandler.postDelayed(hideRunnable, hiddenDelay)
    }

    private fun ensureTipsShown(type: Int) {
        // The key is the constant followed by the type, e.g. "TAG_REV_TIP_SHOWN_3" + 3 gives
        // "TAG_REV_TIP_SHOWN_33", stored per uid.
        AccountPref.instance(LoginUtil.getUid()).putBoolean(TIP_SHOWN + type, true)
    }

    private fun isTipsShown(type: Int): Boolean {
        return AccountPref.instance(LoginUtil.getUid()).getBoolean(TIP_SHOWN + type, false)
    }

    private var mEventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across bind and unbind cycles.
        if (mEventBinder == null) {
            mEventBinder = `CallOfRevTipsModule2$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent();
    }
}
