/*
 * Keeps track of one dialog at a time on the given FragmentManager. Every show method follows the
 * same order: hide whatever mDialog holds, build a fresh dialog of the wanted kind, optionally put
 * the caller's Bundle in as its arguments, then store the value returned by show as the new
 * mDialog. Because each call overwrites mDialog, only the most recent dialog can be hidden later
 * through another show call or dismissDialog.
 */
package com.yy.mobile.channelpk.ui.pkavenger

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.yy.mobile.channelpk.ui.pkavenger.dialog.BasePKAveDialog
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKAveBeInvitedDialog
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKAveConfirmDialog
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKAveInvitationDialog
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKRevComDialog
import com.yy.mobile.util.log.MLog

/**
 * Description: Management the showing and hiding of the dialogs
 */
class RevDialogManager(private val fragmentManager: FragmentManager) {

    val TAG = "[11-欢乐斗-RevDialogManager]"

    /**
     * Holds whatever the last show call returned; this class never assigns null to it directly, so
     * it may still point at a dialog that has already been hidden.
     */
    var mDialog: BasePKAveDialog? = null

    // Show confirm invitation dialog
    fun showInvitationDialog(bundle: Bundle?) {
        MLog.info(TAG, "[xiaoming][showInvitationDialog]")
        mDialog?.let {
            it.hide()
        }
        val dialog = PKAveInvitationDialog.newInstance().invited(false)
        // When a bundle is given, it replaces any arguments the dialog already has, so
        // PARAMS_IS_INVITED is written into it as false to agree with invited(false); the caller's
        // bundle object itself is changed.
        bundle?.let {
            it.putBoolean(PKAveInvitationDialog.PARAMS_IS_INVITED, false)
            dialog.arguments?.clear()
            dialog.arguments = it
        }
        mDialog = dialog.show(fragmentManager)
    }

    // Show confirm invitated dialog
    fun showInvitatedDialog(bundle: Bundle?) {
        MLog.info(TAG, "[xiaoming][showInvitatedDialog]")
        mDialog?.let {
            it.hide()
        }
        val dialog = PKAveInvitationDialog.newInstance().invited(true)
        // Same as in showInvitationDialog but with the flag set to true; with a null bundle the
        // dialog keeps the arguments it was built with.
        bundle?.let {
            it.putBoolean(PKAveInvitationDialog.PARAMS_IS_INVITED, true)
            dialog.arguments?.clear()
            dialog.arguments = it
        }
        mDialog = dialog.show(fragmentManager)
    }

    fun showBeInvitedDialog(bundle: Bundle?) {
        MLog.info(TAG, "[xiaoming][showBeInvitedDialog]")
        mDialog?.let {
            it.hide()
        }
        val dialog = PKAveBeInvitedDialog.newInstance()
        bundle?.let {
            dialog.arguments?.clear()
            dialog.arguments = it
        }
        mDialog = dialog.show(fragmentManager)
    }

    // Show confirm accept dialog
    fun showAcceptDialog() {
        MLog.info(TAG, "[xiaoming][showAcceptDialog]")
        mDialog?.let {
            it.hide()
        }
        mDialog = PKAveConfirmDialog.newInstance().acceptNow().show(fragmentManager)
    }

    fun showMySelfAcceptDialog() {
        MLog.info(TAG, "[xiaoming][showMySelfAcceptDialog]")
        mDialog?.let {
            it.hide()
        }
        mDialog = PKAveConfirmDialog.newInstance().mySelfAcceptNow().show(fragmentManager)
    }

    // Show confirm refuse dialog
    fun showRefuseDialog() {
        MLog.info(TAG, "[xiaoming][showRefuseDialog]")
        mDialog?.let {
            it.hide()
        }
        mDialog = PKAveConfirmDialog.newInstance().refuseNow().show(fragmentManager)
    }

    // Show com dialog
    fun showComDialog(title: String) {
        MLog.debug(TAG, "[xiaoming][showComDialog] title: $title")
        mDialog?.let {
            it.hide()
        }
        mDialog = PKRevComDialog.newInstance().title(title).show(fragmentManager)
    }

    // Dismiss current dialog
    fun dismissDialog() {
        // Hides without clearing mDialog, so the next show call will hide this same dialog again
        // before showing its own.
        mDialog?.let {
            it.hide()
        }
    }
}
