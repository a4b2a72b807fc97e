/*
 * Shows the revenge-challenge dialogs for a channel PK, based on the current PK info from
 * IChannelPKCore. onPkEnd runs showPKDialog, which acts only when challengeNotify differs from the
 * value stored in mCurChallengeType. onRevengeIconClick reacts to every click whatever that stored
 * value is. mIsInvited, mAvgMinTicket and mNetWinPercent are shared by both paths and are cleared
 * on PK start, PK going and destroy. onViewCreated must run before any dialog can show, because
 * every show call goes through the nullable mRevDialogManager.
 */
package com.yy.mobile.channelpk.ui.module.souvenir

import android.os.Bundle
import android.view.View

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnInvitedClick_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnRevengeIconClick_EventArgs
import com.yy.mobile.channelpk.ui.module.base.UserInvisibleModule
import com.yy.mobile.channelpk.ui.pkavenger.RevDialogManager
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKAveBeInvitedDialog
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKAveInvitationDialog
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

/**
 * Description: 复仇挑战相关的弹框
 */
class PKRevengeDialogModule: UserInvisibleModule(){

    val TAG = "[11-欢乐斗-PKRevengeDialogModule]"

    /**
     * Set by onInvitedBtnClick or by challenge type 8. While the type is 1, it decides whether an
     * icon click opens the invitation dialog or the already-invited dialog.
     */
    private var mIsInvited = false  //是否已发出邀请

    /**
     * Stays null until onViewCreated gets a fragment manager. Every show call uses ?. so nothing
     * appears while it is null.
     */
    private var mRevDialogManager : RevDialogManager ? = null

    /**
     * Copied from the PK info only when showPKDialog sees a new type 1 or 2. Otherwise it keeps
     * its last value, or 0 after a reset, and that value goes into the dialog bundles.
     */
    private var mAvgMinTicket : Long = 0L   //下发的平均最小票数

    private var mNetWinPercent : Int = 0    //下发的净胜百分比

    /**
     * Last challengeNotify value handled by showPKDialog. Resetting it to 0 makes the next nonzero
     * value count as a change.
     */
    private var mCurChallengeType : Int = 0

    private var mEventBinder : EventBinder? = null

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)

        // If no fragment manager is returned, mRevDialogManager keeps whatever value it already
        // had.
        getFragmentManager() ?. let {
            mRevDialogManager = RevDialogManager(it)
        }
    }

    override fun onPkNotify() {
    }

    override fun onPkStart() {
        // Clearing the stored type means the same challengeNotify seen at the previous PK end
        // still counts as new at the next end.
        mCurChallengeType = 0
        reset()
    }

    override fun onPkGoing() {
        mCurChallengeType = 0
        reset()
    }

    /**
     * Leaves mCurChallengeType alone, so each caller clears it separately.
     */
    private fun reset() {
        mIsInvited = false
        mAvgMinTicket = 0L
        mNetWinPercent = 0
    }

    override fun onPkEnd() {
       // Challenge dialogs are only decided here, at PK end, and not on start or notify.
       showPKDialog()
    }

    //挑战状态变化时才弹出对应的弹框
    private fun showPKDialog() {
        // If the core has no PK info, nothing happens and the stored type is unchanged.
        var curPKInfo = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo()
        curPKInfo?.let {
            val challengeNotify = it.challengeNotify.toInt()
            MLog.info(TAG, "[jsmith][showPKDialog] challengeNotiy :$challengeNotify curChallengeNotiy: $mCurChallengeType")
            // Example: if the last end stored 2 and this end also reports 2, nothing shows. After
            // onPkStart sets the type to 0, a 2 shows the be-invited dialog again.
            if (mCurChallengeType != challengeNotify) {
                mCurChallengeType = challengeNotify

                // Only types 1 and 2 refresh the ticket and percent values; other types keep the
                // earlier ones.
                if (mCurChallengeType == 1 || mCurChallengeType == 2) {
                    mAvgMinTicket = it.avgMinTicket
                    mNetWinPercent = it.netWinPercent
                }

                val luid = it.luid
                // A luid of 0 never matches, so only the user whose uid equals luid sees the
                // dialogs for types 2 to 5.
                val isShowPKDialog = (luid != 0L && luid == LoginUtil.getUid())
                MLog.info(TAG, "[jsmith][showPKDialog]isShowPKDialog : $isShowPKDialog" )
                if (mCurChallengeType == 2 && isShowPKDialog) {//被挑战弹框
                    mRevDialogManager?.showBeInvitedDialog(Bundle().apply {
                        putLong(PKAveBeInvitedDialog.PARAMS_RUID,it.ruid)
                        putString(PKAveBeInvitedDialog.PARAMS_RNAME,it.rnick)
                        putInt(PKAveBeInvitedDialog.PARAMS_NETWINPERCENT,mNetWinPercent)
                        putLong(PKAveBeInvitedDialog.PARAMS_AVGMINTICKET,mAvgMinTicket)
                    })
                } else if (mCurChallengeType == 3 && isShowPKDialog) {//收到的挑战同意
                    mRevDialogManager?.showAcceptDialog()
                } else if (mCurChallengeType == 4 && isShowPKDialog) {//对方收到的挑战同意
                    mRevDialogManager?.showMySelfAcceptDialog()
                } else if (mCurChallengeType == 5 && isShowPKDialog) {//被挑战方拒绝
                    mRevDialogManager?.showRefuseDialog()
                } else if (mCurChallengeType == 7) {//主播未开播
                    toast("对方未开播无法开启复仇挑战")
                }
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", sync = true)
    fun onInvitedBtnClick(eventArgs: ChannelPK_OnInvitedClick_EventArgs) {
        MLog.info(TAG, "[jsmith][onInvitedBtnClick]")
        mIsInvited = true
    }


    //点击复仇图标的时候
    @BusEvent(busType = 1, busName = "plugin_channelpk", sync = true)
    fun onRevengeIconClick(eventArgs: ChannelPK_OnRevengeIconClick_EventArgs){
        MLog.info(TAG, "[jsmith][onRevengeIconClick] obj:$this")

        // Reads fresh PK info and leaves mCurChallengeType alone, so the same state's dialog can
        // be reopened by clicking again.
        var curPKInfo = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo()
        curPKInfo?.let {
            var challengeNotiy = it.challengeNotify.toInt()
            val luid = it.luid

            if(luid != 0L && luid == LoginUtil.getUid()) {

                // The values in the bundle are those cached by showPKDialog. They are 0 if no type
                // 1 or 2 has been seen since the last reset.
                if (challengeNotiy == 1 && !mIsInvited) {//发出邀请
                    mRevDialogManager?.showInvitationDialog(Bundle().apply {
                        putLong(PKAveInvitationDialog.PARAMS_RUID,it.ruid)
                        putString(PKAveInvitationDialog.PARAMS_RNAME,it.rnick)
                        putInt(PKAveInvitationDialog.PARAMS_NETWINPERCENT,mNetWinPercent)
                        putLong(PKAveInvitationDialog.PARAMS_AVGMINTICKET,mAvgMinTicket)
                    })
                } else if (challengeNotiy == 1 && mIsInvited) {   //已发出邀请
                    mRevDialogManager?.showInvitatedDialog(Bundle().apply {
                        putLong(PKAveInvitationDialog.PARAMS_RUID,it.ruid)
                        putString(PKAveInvitationDialog.PARAMS_RNAME,it.rnick)
                        putInt(PKAveInvitationDialog.PARAMS_NETWINPERCENT,mNetWinPercent)
                        putLong(PKAveInvitationDialog.PARAMS_AVGMINTICKET,mAvgMinTicket)
                    })
                } else if (challengeNotiy == 2) { //被挑战弹框
                    mRevDialogManager?.showBeInvitedDialog(Bundle().apply {
                        putLong(PKAveBeInvitedDialog.PARAMS_RUID,it.ruid)
                        putString(PKAveBeInvitedDialog.PARAMS_RNAME,it.rnick)
                        putInt(PKAveBeInvitedDialog.PARAMS_NETWINPERCENT,mNetWinPercent)
                        putLong(PKAveBeInvitedDialog.PARAMS_AVGMINTICKET,mAvgMinTicket)
                    })
                } else if (challengeNotiy == 3) {
                    //被挑战方同意挑战，弹出接受挑战窗口
                    mRevDialogManager?.showAcceptDialog()
                } else if (challengeNotiy == 4) {
                    //对方（挑战方）正在确认挑战，弹出谁谁 正在确认挑战的窗口
                    mRevDialogManager?.showMySelfAcceptDialog()
                } else if (challengeNotiy == 8) {
                    // Setting the flag makes a later click while the type is 1 open the
                    // already-invited dialog as well.
                    mIsInvited = true   //隐式已经邀请了
                    mRevDialogManager?.showInvitatedDialog(Bundle().apply {
                        putLong(PKAveInvitationDialog.PARAMS_RUID,it.ruid)
                        putString(PKAveInvitationDialog.PARAMS_RNAME,it.rnick)
                        putInt(PKAveInvitationDialog.PARAMS_NETWINPERCENT,mNetWinPercent)
                        putLong(PKAveInvitationDialog.PARAMS_AVGMINTICKET,mAvgMinTicket)
                    })
                }
            } else {
                MLog.info(TAG, "[jsmith][onRevengeIconClick] luid: $luid userUid: ${LoginUtil.getUid()}")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The toast for type 7 is checked again on destroy, so it can appear both here and in
        // showPKDialog.
        var curPKInfo = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo()
        curPKInfo?.let {
            val challengeNotiy = it.challengeNotify.toInt()
            if (challengeNotiy == 7) {//主播未开播
                toast("对方未开播无法开启复仇挑战")
            }
        }
        // Clears the same fields as reset, and also mCurChallengeType.
        mIsInvited = false
        mNetWinPercent = 0
        mAvgMinTicket = 0L
        mCurChallengeType = 0

        mRevDialogManager?.dismissDialog()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            // The binder is created once and reused. Its bindEvent does nothing if it is already
            // bound.
            mEventBinder = `PKRevengeDialogModule$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
