/*
 * Keeps one channel PK dialog on behalf of an activity and drives it from bus events. After
 * onEventBind attaches the generated binder, showDialog receives
 * ChannelPK_OnPkDialogShow_EventArgs asynchronously and dispatches on the event's type. Each
 * private show method hides the current dialog, builds a new one from the activity and the event
 * bundle, gives it the shared handler and shows it. clear unregisters the client and hides the
 * dialog, while onEventUnBind stops event delivery.
 */
package com.yy.mobile.channelpk.component.dialog

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs
import com.yy.mobile.channelpk.ui.pknor.dialog.BasePkDialog
import com.yy.mobile.channelpk.ui.pknor.dialog.BeInvitedDialog
import com.yy.mobile.channelpk.ui.pknor.dialog.BeRefusedDialog
import com.yy.mobile.channelpk.ui.pknor.dialog.FindFriendPkDialog
import com.yy.mobile.channelpk.ui.pknor.dialog.FindRadomPkDialog
import com.yy.mobile.channelpk.ui.pknor.dialog.InvitingDialog
import com.yy.mobile.channelpk.ui.pknor.dialog.PkEntranceDialog
import com.yy.mobile.channelpk.ui.pknor.dialog.SearchFriendDialog
import com.yy.mobile.util.SafeDispatchHandler

class DialogManger : BaseDialogManager {
    private var mContext: FragmentActivity
    private var mHandler: SafeDispatchHandler
    /**
     * Only the most recent dialog is kept, and each show method hides it before replacing it.
     */
    private var mDialog: BasePkDialog? = null

    /**
     * Created on the first onEventBind and reused on later binds.
     */
    private var mEventBinder: EventBinder?=null

    /**
     * super() registers the client before these fields are set, and the handler is handed to every
     * dialog this manager creates.
     */
    constructor(context: FragmentActivity, handler: SafeDispatchHandler) : super() {
        this.mContext = context
        mHandler = handler
    }


    private fun showPkEntranceDialog(bundle: Bundle) {
        // Hides the previous dialog before the reference is replaced, because after reassignment
        // this manager can no longer reach it; on the first call nothing happens.
        mDialog?.hideDialog()
        mDialog = PkEntranceDialog(mContext, bundle)
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }

    private fun showFindRadomPkDialog(bundle: Bundle) {
        // Same sequence as showPkEntranceDialog, differing only in the dialog class; the show
        // methods below follow it too.
        mDialog?.hideDialog()
        mDialog = FindRadomPkDialog(mContext, bundle)
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }

    private fun showFindFriendPkDialog(bundle: Bundle) {
        mDialog?.hideDialog()
        mDialog = FindFriendPkDialog(mContext, bundle)
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }


    private fun showSearchFriendDialog(bundle: Bundle) {
        mDialog?.hideDialog()
        mDialog = SearchFriendDialog(mContext, bundle)
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }

    private fun showBeRefusedDialog(bundle: Bundle) {
        mDialog?.hideDialog()
        mDialog = BeRefusedDialog(mContext, bundle)
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }

    private fun showBeInvitedDialog(bundle: Bundle) {
        mDialog?.hideDialog()
        mDialog = BeInvitedDialog(mContext, bundle)
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }

    private fun showInvitingDialog(bundle: Bundle) {
        mDialog?.hideDialog()
        mDialog = InvitingDialog(mContext, bundle)
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }


    /**
     * The reference is kept, so the next show method calls hideDialog on this dialog once more.
     */
    private fun removeDialog() {
        mDialog?.hideDialog()
    }


    /**
     * Unregisters from ICoreManagerBase first and then hides the current dialog; bus delivery
     * stops only through onEventUnBind.
     */
    override fun clear() {
        super.clear()
        removeDialog()
    }

    // 66 关闭当前弹窗，1~7 对应各类PK弹窗
    @BusEvent(busType = 1, busName = "plugin_channelpk", sync = false)
    fun showDialog(busEvent: ChannelPK_OnPkDialogShow_EventArgs) {
        // Types other than 66 and 1 to 7 fail every check and are ignored. For example, type 3
        // hides the current dialog and opens a FindFriendPkDialog with the event's bundle.
        if (busEvent.type == 66) {
            removeDialog()
            return
        }

        if (busEvent.type == 1) {
            showPkEntranceDialog(busEvent.bundle)
            return
        }

        if (busEvent.type == 2) {
            showFindRadomPkDialog(busEvent.bundle)
            return
        }

        if (busEvent.type == 3) {
            showFindFriendPkDialog(busEvent.bundle)
            return
        }

        if (busEvent.type == 4) {
            showSearchFriendDialog(busEvent.bundle)
            return
        }

        if (busEvent.type == 5) {
            showBeRefusedDialog(busEvent.bundle)
            return
        }

        if (busEvent.type == 6) {
            showBeInvitedDialog(busEvent.bundle)
            return
        }

        if (busEvent.type == 7) {
            showInvitingDialog(busEvent.bundle)
            return
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // Lazy creation keeps one binder across repeated bind calls.
        if(mEventBinder==null) {
            mEventBinder = `DialogManger$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (null != mEventBinder) {
            // Skipped when onEventBind never ran, since no binder exists then.
            mEventBinder!!.unBindEvent()
        }
    }

}
