/*
 * A full-screen transparent dialog where the anchor picks a gift PK duration and starts the PK.
 * onViewCreated wires the confirm and cancel buttons. confirm reads the checked radio button,
 * disables itself and sends the start request through IGiftPkCore, then hides the dialog on
 * success or re-enables the button and shows a toast on failure. cancel hides the dialog and
 * closes the gift PK plug-in. The subscription is held in a CompositeDisposable that is cleared in
 * onDestroyView, so a late response cannot reach a destroyed view.
 */
package com.yy.mobile.creategiftpk.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.utils.PluginUtils
import com.yy.mobile.creategiftpk.core.IGiftPkCore
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import io.reactivex.disposables.CompositeDisposable

/**
 * 礼物PK创建弹窗: the anchor picks the PK duration and confirms, which sends the start request
 * through IGiftPkCore. Cancelling closes the gift PK plug-in.
 */
class GiftPkCreateComponent : PopupComponent() {

    companion object {
        private const val TAG = "[GiftPk-GiftPkCreateComponent]"
        // 默认5分钟
        private const val DEFAULT_DURATION = 300
    }

    private val mDisposables = CompositeDisposable()
    private var mConfirmView: View? = null
    private var mDurationGroup: RadioGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A translucent theme with no title bar lets the layout fill the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside the content do not dismiss the dialog. Since the window is set below to
        // match its parent, the layout covers the screen anyway.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.apply {
            // The transparent window background lets the layout's own drawing show over the room.
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_gift_pk_create, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDurationGroup = view.findViewById(R.id.rg_gift_pk_duration)
        mConfirmView = view.findViewById<View>(R.id.btn_gift_pk_confirm)?.apply {
            setOnClickListener { confirm() }
        }
        view.findViewById<View>(R.id.btn_gift_pk_cancel)?.setOnClickListener { cancel() }
    }

    /**
     * The checked radio button gives the duration in seconds.
     */
    private fun selectedDuration(): Int {
        // Any other id, including no checked button, falls back to DEFAULT_DURATION. The 3 button
        // gives 180 seconds and the 10 button gives 600.
        return when (mDurationGroup?.checkedRadioButtonId) {
            R.id.rb_gift_pk_duration_3 -> 180
            R.id.rb_gift_pk_duration_10 -> 600
            else -> DEFAULT_DURATION
        }
    }

    private fun confirm() {
        // When the core is missing, confirm only logs, and the button stays enabled.
        val core = CoreFactory.getCore(IGiftPkCore::class.java)
        if (core == null) {
            MLog.error(TAG, "confirm but IGiftPkCore is null")
            return
        }
        val duration = selectedDuration()
        MLog.info(TAG, "confirm gift pk, duration:$duration")
        // One request at a time: the button comes back only when the start fails.
        mConfirmView?.isEnabled = false
        mDisposables.add(core.reqMobGiftPkStart(duration).subscribe({ rsp ->
            MLog.info(TAG, "reqMobGiftPkStart rsp:$rsp")
            // The context is read when the response arrives. If the fragment is detached by then,
            // activity is null and no toast is shown.
            val appContext = activity?.applicationContext
            if (rsp.isSuccess) {
                appContext?.let { SingleToastUtil.showToast(it, it.getString(R.string.gift_pk_start_success)) }
                hide()
            } else {
                mConfirmView?.isEnabled = true
                appContext?.let {
                    // The server's msg is shown when it is not empty; otherwise the local failure
                    // text is used.
                    SingleToastUtil.showToast(it, if (rsp.msg.isNotEmpty()) rsp.msg else it.getString(R.string.gift_pk_start_fail))
                }
            }
        }, { error ->
            MLog.error(TAG, "reqMobGiftPkStart error", error)
            // Any error from the Single also re-enables the button, so the anchor can try again.
            mConfirmView?.isEnabled = true
            activity?.applicationContext?.let {
                SingleToastUtil.showToast(it, it.getString(R.string.gift_pk_start_fail))
            }
        }))
    }

    private fun cancel() {
        MLog.info(TAG, "cancel gift pk")
        hide()
        // The dialog is hidden first, then the plug-in is closed.
        PluginUtils.closeGiftPkPlugin()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes any pending start request but keeps the CompositeDisposable usable if the
        // view is created again.
        mDisposables.clear()
    }
}
