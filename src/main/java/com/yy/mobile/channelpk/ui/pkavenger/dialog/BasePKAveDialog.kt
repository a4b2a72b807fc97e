package com.yy.mobile.channelpk.ui.pkavenger.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager

import com.yy.mobile.channelpk.R
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.log.MLog

/**
 * Base for full-width popups anchored to the bottom of the screen. Subclasses supply the layout
 * and the tag used both for the fragment and in logs.
 */
abstract class BasePKAveDialog : BasePopupComponent() {
    val TAG = "[11-欢乐斗-BasePKAveDialog]"

    abstract @LayoutRes fun onGetLayoutResId(): Int

    private var mRootView : View? = null

    private var mIsViewCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog builds the dialog, or it has no
        // effect.
        setStyle(STYLE_NORMAL, 16974065)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        // no window title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // make dialog background translucent
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setWindowAnimations(R.style.DialogAnimation)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Full screen width, with the height following the inflated layout.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
        // Removes the dimming so the content behind the popup stays fully visible.
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = onGetLayoutResId()
        mRootView = inflater.inflate(layoutId, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // True only between onViewCreated and onDestroyView, so callers can check before touching
        // views.
        mIsViewCreated = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mIsViewCreated = false

    }

    fun isViewCreated(): Boolean {
        return mIsViewCreated
    }

    open fun onGetShowTag(): String {
        return ""
    }

    /**
     * A failing show, such as a commit after state was saved, is logged and swallowed. Returns
     * this so calls can be chained.
     */
    open fun show(fm: FragmentManager) : BasePKAveDialog {
        MLog.info(TAG, "[pkdev][show dialog tag: ${onGetShowTag()}]")

        try {
            show(fm, onGetShowTag())
        } catch (e: Exception) {
            e.printStackTrace()

            MLog.debug(TAG, "[pkdev][show exception: ${e}, tag=${onGetShowTag()}]")
        }

        return this
    }

    override fun hide() {
        MLog.info(TAG, "[pkdev][hide dialog tag: ${onGetShowTag()}]")

        try {
            super.hide()
        } catch (e: Exception) {
            e.printStackTrace()

            MLog.debug(TAG, "[pkdev][hide exception: ${e}, tag=${onGetShowTag()}]")
        }
    }
}
