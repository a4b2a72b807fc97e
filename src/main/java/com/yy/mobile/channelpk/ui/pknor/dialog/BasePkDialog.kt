/*
 * Base for full-screen PK dialogs that can't be cancelled by back press or outside touch, and that
 * register themselves as core clients when built. Subclasses build their views in onCreate once
 * checkActivityValid passes, and put their own teardown in clear. A dialog closes through
 * hideDialog or dismiss, and both paths end in removeClient followed by clear, which undoes the
 * registration made in init.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.util.SafeDispatchHandler
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

abstract class BasePkDialog(context: Context?, themeResId: Int) : Dialog(context, themeResId), EventCompat {

    open val TAG = "[11-欢乐斗-BasePkDialog]"
    var mHandler: SafeDispatchHandler? = null
    var mContext: Context? = null
    var fragmentManager: FragmentManager? = null

    /**
     * The context must be a FragmentActivity, because it is cast directly to get the fragment
     * manager; any other context throws here.
     */
    init {
        mContext = context
        fragmentManager = (mContext as FragmentActivity).supportFragmentManager
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        ICoreManagerBase.addClient(this)
    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {

    }

    fun showTips(tips: String) {
        if (null != mContext)
            Toast.makeText(this.mContext, tips, 0).show()
    }

    /**
     * While the activity is finishing, dismiss is skipped, but removeClient and clear() still run.
     */
    fun hideDialog() {
        // The else branch repeats the cleanup that dismiss would have done, so removeClient and
        // clear run on either path.
        if (mContext != null && this != null && window != null && !(mContext as FragmentActivity).isFinishing) {
            this.dismiss()
        } else {
            ICoreManagerBase.removeClient(this)
            clear()
        }
    }

    /**
     * Returns false when the context is null, the window is missing, or the activity is finishing
     * or destroyed; subclasses stop building their layout when it fails.
     */
    fun checkActivityValid(): Boolean {
        if (mContext == null) {
            MLog.warn(TAG, "Fragment $this not attached to Activity")
            return false
        }
        if (this != null) {
            if (window == null) {
                MLog.warn(TAG, "window null")
                return false
            }
        }
        if (mContext != null) {
            if (mContext is Activity && (mContext as FragmentActivity).isFinishing) {
                MLog.warn(TAG, "mContext is finishing")
                return false
            }
        }
        // isDestroyed exists only from API 17, so the destroyed check is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if ((mContext as FragmentActivity) != null && mContext is Activity && (mContext as FragmentActivity).isDestroyed) {
                MLog.warn(TAG, "mContext is isDestroyed")
                return false
            }
        }
        return true
    }

    abstract fun clear()

    fun supportLandScape(){

    }

    fun isLandScape(): Boolean {
        return ChannelpkDataCenter.isLandScape()
    }

    /**
     * Overridden so that each dismissal, including hideDialog's normal path, unregisters the
     * client and runs the subclass clear.
     */
    override fun dismiss() {
        super.dismiss()
        ICoreManagerBase.removeClient(this)
        clear()
    }
}
