/*
 * Shows a confirmation dialog about a revenge challenge. Its text depends on a type code that one
 * of three chaining setters puts into the fragment arguments. onCreate reads that code.
 * onViewCreated fetches the current PK info from IChannelPKCore, fills the two titles and the
 * content for that code, then colours part of the content. If the core has no PK info, the dialog
 * calls hide() instead of filling any view.
 */
package com.yy.mobile.channelpk.ui.pkavenger.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo
import com.yy.mobile.channelpk.utils.TextUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yyproto.utils.FP

class PKAveConfirmDialog : BasePKAveDialog() {

    private var mTitle1: TextView? = null
    private var mTitle2: TextView? = null
    private var mContent: TextView? = null
    /**
     * Type code read from the arguments. It stays 0 when no arguments were set, so the dialog then
     * shows the type 0 text.
     */
    private var mDialogType: Int = 0

    companion object {
        private val PARAMS_DIALOG_TYPE = "PARAMS_DIALOG_TYPE"

        fun newInstance(): PKAveConfirmDialog {
            return PKAveConfirmDialog()
        }
    }

    override fun onGetShowTag(): String {
        return TAG
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_ave_confirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The type is read here, so acceptNow, mySelfAcceptNow or refuseNow must be called
            // before the fragment is created for the type to take effect.
            mDialogType = it.getInt(PARAMS_DIALOG_TYPE, 0)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside the dialog do not dismiss it; the ok button's handler calls hide().
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val channelPkNotifyInfo: ChannelPkNotifyInfo? = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo
        if (channelPkNotifyInfo != null) {
            mTitle1 = view.findViewById(R.id.title)
            mTitle2 = view.findViewById(R.id.title1)
            mContent = view.findViewById(R.id.content)
            view.findViewById<View>(R.id.ok_btn).setOnClickListener {
                hide()
            }

            // The opponent nick is passed through handleMaxText with a limit of 10 before it goes
            // into the title texts.
            val rname = TextUtils.handleMaxText(channelPkNotifyInfo.rnick, 10)
            // type 0: the other side accepted, type 1: we accepted, type 2: the other side refused
            mTitle1?.let {
                it.visibility = if (mDialogType == 0 || mDialogType == 1) View.VISIBLE else View.INVISIBLE
                // Any type other than 0 takes the else branch, so type 2 also gets this text, but
                // mTitle1 is INVISIBLE in that case.
                when(mDialogType) {
                    0 ->  it.text = "${rname}已接受复仇挑战"
                    else -> it.text = "你已接受复仇挑战"
                }
            }

            mTitle2?.let {
                it.visibility = if (mDialogType == 2) View.VISIBLE else View.INVISIBLE
                // This text is set for every type, and only the visibility above separates type 2
                // from types 0 and 1.
                it.text = "${rname}拒绝接受复仇挑战"
            }


            mContent?.let {
                it.visibility = if (mDialogType == 0 || mDialogType == 1) View.VISIBLE else View.INVISIBLE
                it.text = "本场欢乐斗惩罚时间结束后，将自动与对方主播开启欢乐斗复仇挑战"
            }

            // Must run after the content text is set, because the span is built from that text.
            // For type 2 the content is invisible but still gets styled.
            updateContentSpan()
        } else {
            MLog.info(TAG, "channelPkNotifyInfo = null")
            hide()
        }
    }

    private fun updateContentSpan() {
        mContent?.let {
            val conStr = it.text
            if (!FP.empty(conStr)) {
                val ssb = SpannableStringBuilder(conStr)
                // highlight the six characters starting at "惩罚"
                val index = ssb.indexOf("惩罚")
                // With the content set in onViewCreated, index through index + 6 covers 惩罚时间结束,
                // which is coloured #ffdd00.
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#ffdd00")),
                        index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.text = ssb
            }
        }
    }

    fun acceptNow() : PKAveConfirmDialog {
        // Replaces the whole argument bundle, so only the type key remains and the last of the
        // three setters called wins.
        arguments?.clear()
        arguments = Bundle().apply { putInt(PARAMS_DIALOG_TYPE, 0) }
        return this
    }

    fun mySelfAcceptNow() : PKAveConfirmDialog {
        arguments?.clear()
        arguments = Bundle().apply { putInt(PARAMS_DIALOG_TYPE, 1) }
        return this
    }

    fun refuseNow() : PKAveConfirmDialog {
        arguments?.clear()
        arguments = Bundle().apply { putInt(PARAMS_DIALOG_TYPE, 2) }
        return this
    }
}
