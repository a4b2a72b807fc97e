/*
 * Shows first-time tips for the revenge challenge. Each of the two bus events leads to a show
 * method that reads a boolean preference for the current uid and sets it before showing anything.
 * It then picks a landscape or portrait tip from TipsManager. The manager is built in
 * onViewCreated from the activity, and its tips are removed in onDestroy. Events that arrive
 * before onViewCreated do nothing because the manager is still null.
 */
package com.yy.mobile.channelpk.ui.module.souvenir

import android.view.View

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowBeInvitedTips_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowInvitationTips_EventArgs
import com.yy.mobile.channelpk.ui.module.base.UserInvisibleModule
import com.yy.mobile.channelpk.ui.module.position.PKModulePosition
import com.yy.mobile.channelpk.ui.pkavenger.TipsManager
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.AccountPref

/**
 * Description: 复仇功能的各种TIPs
 */
public class PKRevengeTipsModule: UserInvisibleModule(){

    val TAG = "[11-欢乐斗-PKRevengeTipsModule]"

    //是否首次显示 复仇挑战被挑战的Tips
    private val TAG_IS_FIRST_SHOW_BEINVITED_TIP = "TAG_IS_FIRST_SHOW_BEINVITED_TIP_2"
    //是否首次显示 复仇挑战点击挑战的Tips
    private val TAG_IS_FIRST_SHOW_INVIATION_TIP = "TAG_IS_FIRST_SHOW_INVIATION_TIP_2"

    /**
     * Null until onViewCreated; both show methods skip their work while it is null.
     */
    private var mTipsManager : TipsManager ? = null

    private var mEventBinder : EventBinder? = null

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)

        val activity = getActivity()
        mTipsManager = TipsManager(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any tip still on screen when the module is destroyed.
        mTipsManager?.removeTips()
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    fun onShowBeInvitedTips(eventArgs: ChannelPK_OnShowBeInvitedTips_EventArgs) {
        // The event content is not used; the event only triggers the check.
        showFirstBeInvitedTips()
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    fun onShowInvationTips(eventArgs: ChannelPK_OnShowInvitationTips_EventArgs) {
        showFirstInviationTips()
    }

    /**
     * 首次被挑战的tip弹出
     */
    private fun showFirstBeInvitedTips() {
        MLog.debug(TAG, "[jsmith][showFirstBeInvitedTips]")
        mTipsManager?.let {
            // Preferences are fetched for the uid logged in right now, so each uid gets the tip
            // once.
            val accountPre = AccountPref.instance(LoginUtil.getUid())
            if (!accountPre.getBoolean(TAG_IS_FIRST_SHOW_BEINVITED_TIP,false)) {
                // The flag is written before the tip is shown, so it counts as shown even if
                // displaying it fails.
                accountPre.putBoolean(TAG_IS_FIRST_SHOW_BEINVITED_TIP,true)

                if (isLandScape()) {
                    it.showBeInvitedLandTips()
                } else {
                    it.showBeInvitedTips()
                }
            }
        }
    }

    /**
     * 首次点击挑战tip弹出
     */
    private fun showFirstInviationTips() {
        MLog.debug(TAG, "[jsmith][showFirstInviationTips]")
        mTipsManager?.let {
            val accountPre = AccountPref.instance(LoginUtil.getUid())
            if (!accountPre.getBoolean(TAG_IS_FIRST_SHOW_INVIATION_TIP,false)) {
                accountPre.putBoolean(TAG_IS_FIRST_SHOW_INVIATION_TIP,true)

                // Orientation is checked when the event arrives, and the tip then shown keeps that
                // layout.
                if (isLandScape()) {
                    // The tip is placed relative to PKModulePosition.callAvgBtnPos, with the
                    // status bar height taken off y. For example, y 900 with a status bar of 60
                    // gives 840. Landscape also passes x, while portrait passes only y.
                    it.showInvitationLandTips(PKModulePosition.callAvgBtnPos.x,
                            PKModulePosition.callAvgBtnPos.y - ScreenUtil.getStatusBarHeight())
                } else {
                    it.showInvitationTips(PKModulePosition.callAvgBtnPos.y - ScreenUtil.getStatusBarHeight())
                }
            } else {
                MLog.debug(TAG, "[jsmith][showFirstInviationTips]not first show")
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            // The binder is created once per module and reused across bind and unbind cycles.
            mEventBinder = `PKRevengeTipsModule$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
