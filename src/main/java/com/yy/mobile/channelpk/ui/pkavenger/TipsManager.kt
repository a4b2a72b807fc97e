/*
 * Shows one floating tip view at a time by adding it straight to the system WindowManager rather
 * than to an activity layout. Each show method first removes the current tip, builds the new tip,
 * wires its OK button, adds it through addTips and records it in mCurTipsView, which removeTips
 * later uses to take it down. If no WindowManager was obtained from the context, the show methods
 * do nothing. Clicking OK on either invitation tip also marks the per-account invitation flag as
 * done and posts an event on PluginBus before removing the tip.
 */
package com.yy.mobile.channelpk.ui.pkavenger

import android.content.Context
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowCallOfAveTips_EventArgs
import com.yy.mobile.channelpk.ui.pkavenger.tips.PKAveBeInvitedLandTip
import com.yy.mobile.channelpk.ui.pkavenger.tips.PKAveBeInvitedTip
import com.yy.mobile.channelpk.ui.pkavenger.tips.PKAveInvitationLandTip
import com.yy.mobile.channelpk.ui.pkavenger.tips.PKAveInvitationTip
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.AccountPref

/**
 * Description: Management the showing and hiding of the tips
 */
class TipsManager(val context: Context) {

    companion object {
        /**
         * Preference key stored under the current user id in AccountPref;
         * ensureShowInvitationTipsFinished writes true under it.
         */
        @JvmStatic
        val TAG_IS_FIRST_SHOW_INVIATION_TIP_FINISHED = "TAG_IS_FIRST_SHOW_INVIATION_TIP_FINISHED"
    }

    val TAG = "[11-欢乐斗-TipsManager]"

    /**
     * The tip currently attached, or null when none is shown, which lets removeTips be called any
     * number of times.
     */
    private var mCurTipsView: View? = null

    private var mWindowManager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

    fun showInvitationTips(offset: Float) {
        MLog.debug(TAG, "[xiaoming][showInvitationTips] offset:$offset")
        removeTips()
        mWindowManager?.let {
            val tip = PKAveInvitationTip(context)
            tip.setTipTopOffset(offset)
            tip.setOnOKBtnClickListener {
                ensureShowInvitationTipsFinished()
                PluginBus.get().post(ChannelPK_OnShowCallOfAveTips_EventArgs(1, 500L))
                removeTips()
            }
            // addTips runs before the field is set; if addView throws, the error is only logged
            // and the tip is still recorded, so the next removeTips attempts removal, catches that
            // failure and clears the field.
            addTips(tip)
            mCurTipsView = tip
        }
    }
    
    fun showInvitationLandTips(x: Float, y: Float) {
        removeTips()
        mWindowManager?.let {
            val tip = PKAveInvitationLandTip(context)
            tip.setTipPosition(x, y)
            tip.setOnOKBtnClickListener {
                ensureShowInvitationTipsFinished()
                PluginBus.get().post(ChannelPK_OnShowCallOfAveTips_EventArgs(1, 500L))
                removeTips()
            }
            addTips(tip)
            mCurTipsView = tip
        }
    }

    private fun ensureShowInvitationTipsFinished() {
        AccountPref.instance(LoginUtil.getUid()).putBoolean(TAG_IS_FIRST_SHOW_INVIATION_TIP_FINISHED, true)
    }

    fun showBeInvitedTips() {
        MLog.debug(TAG, "[xiaoming][showBeInvitedTips]")
        removeTips()
        mWindowManager?.let {
            val tip = PKAveBeInvitedTip(context)
            tip.setOnOKBtnClickListener {
                removeTips()
            }
            addTips(tip)
            mCurTipsView = tip
        }
    }

    fun showBeInvitedLandTips() {
        MLog.debug(TAG, "[xiaoming][showBeInvitedLandTips]")
        removeTips()
        mWindowManager?.let {
            val tip = PKAveBeInvitedLandTip(context)
            tip.setOnOKBtnClickListener {
                removeTips()
            }
            addTips(tip)
            mCurTipsView = tip
        }
    }

    fun addTips(view: View) {
        mWindowManager?.let {
            try {
                // Default LayoutParams make a window that fills the screen; the TRANSPARENT format
                // lets the tip's see-through areas show what is underneath.
                val params = WindowManager.LayoutParams().apply {
                    this.format = PixelFormat.TRANSPARENT
                }
                it.addView(view, params)
            } catch (e: Exception) {
                e.printStackTrace()
                MLog.debug(TAG, "[xiaoming][addTips] error ${e.message}")
            }
        }
    }

    fun removeTips() {
        mWindowManager?.let {
            if (mCurTipsView != null) {
                try {
                    it.removeViewImmediate(mCurTipsView)
                } catch (e: Exception) {
                    e.printStackTrace()
                    MLog.debug(TAG, "[xiaoming][removeTips] error ${e.message}")
                } finally {
                    // Cleared in finally, so a view that failed to detach is dropped and the next
                    // tip starts with an empty slot.
                    mCurTipsView = null
                }
            }
        }
    }
}
