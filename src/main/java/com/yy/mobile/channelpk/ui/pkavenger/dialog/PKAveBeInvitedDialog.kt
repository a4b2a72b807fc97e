package com.yy.mobile.channelpk.ui.pkavenger.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowBeInvitedTips_EventArgs
import com.yy.mobile.channelpk.utils.RxViewUtlis
import com.yy.mobile.channelpk.utils.TextUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yyproto.utils.FP

import io.reactivex.disposables.CompositeDisposable

/**
 * Shown to the invited anchor to accept or refuse a revenge challenge.
 */
class PKAveBeInvitedDialog : BasePKAveDialog() {
    override fun onGetShowTag() = TAG

    override fun onGetLayoutResId() = R.layout.layout_pk_ave_beinvited

    private lateinit var mAcceptBtn: View

    private var mContent: TextView? = null

    private lateinit var mRefuseBtn: View

    private var mTitle: TextView? = null

    private var mRUid: Long = 0
    private var mRName: String = ""
    private var mNetWinPercent: Int = 0
    private var mAvgMinTicket: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments leave uid 0, an empty name and zero thresholds.
        arguments?.let {
            mRUid = it.getLong(PKAveInvitationDialog.PARAMS_RUID, 0)
            mRName = it.getString(PKAveInvitationDialog.PARAMS_RNAME, "")
            mNetWinPercent = it.getInt(PKAveInvitationDialog.PARAMS_NETWINPERCENT, 0)
            mAvgMinTicket = it.getLong(PKAveInvitationDialog.PARAMS_AVGMINTICKET, 0)
        }

        MLog.debug(TAG, " mRUid: $mRUid mRName: $mRName percent: $mNetWinPercent minTicket: $mAvgMinTicket")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAcceptBtn = view.findViewById(R.id.accept_btn)
        mContent = view.findViewById(R.id.content)
        mRefuseBtn = view.findViewById(R.id.refuse_btn)
        mTitle = view.findViewById(R.id.title)

        //接受
        mCompositeDisposable.add(RxViewUtlis.clicks(mAcceptBtn, 500L)
                .subscribe({
                    if (isNetworkAvailable()) {
                        MLog.info(TAG, "[pkdev][reqPkRevengeConfirmInvite]answer:1")
                        ICoreManagerBase.getCore(IChannelPKCore::class.java).reqPkRevengeConfirmInvite(mRUid, 1)
                    } else {
                        fragmentManager?.let { PKRevComDialog.newInstance().title("接受复仇挑战失败").show(it) }
                    }
                    hide()
                }, { it.printStackTrace() }))

        //拒绝
        mCompositeDisposable.add(RxViewUtlis.clicks(mRefuseBtn, 500L)
                .subscribe({
                    if (isNetworkAvailable()) {
                        MLog.info(TAG, "[pkdev][reqPkRevengeConfirmInvite]answer:2")
                        ICoreManagerBase.getCore(IChannelPKCore::class.java).reqPkRevengeConfirmInvite(mRUid, 2)
                    } else {
                        fragmentManager?.let { PKRevComDialog.newInstance().title("拒绝复仇挑战失败").show(it) }
                    }
                    hide()
                }, { it.printStackTrace() }))

        val stringFormat = "如接受挑战，则下一场欢乐斗你获得%s票以上且净胜%s以上票数，即为守卫成功，将获得守卫勋章。"
        // Example: a ticket value of 500 and a percent of 20 give "...获得500票以上且净胜20%以上票数...".
        mContent?.text = String.format(stringFormat, mAvgMinTicket.toString(), mNetWinPercent.toString() + "%")

        mTitle?.text = String.format("主播 %s 向你发起复仇挑战", TextUtils.handleMaxText(mRName, 10))

        // Must run after mContent's text is set, because it reads that text back.
        updateContentSpan()

        //1秒后通知展示被邀请提示
        handler.postDelayed({
            // Fires one second after the view is created, even if the dialog has been hidden by
            // then.
            PluginBus.get().post(ChannelPK_OnShowBeInvitedTips_EventArgs())
        }, 1000)
    }

    /**
     * Highlights the text from the first "获得" through the end of the first "票数". In the example
     * above that is "获得500票以上且净胜20%以上票数". The later "将获得" is never matched.
     */
    private fun updateContentSpan() {
        mContent?.let {
            val str = it.text
            if(!FP.empty(str)) {
                val builder = SpannableStringBuilder(str)
                val startIdx = builder.indexOf(START_HOLDER)
                val endIdx = builder.indexOf(END_HOLDER)
                builder.setSpan(ForegroundColorSpan(Color.parseColor("#ffdd00")), startIdx, endIdx+END_HOLDER.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.text = builder
            }

        }
    }

    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()

        // clear() rather than dispose(), so the same container can accept subscriptions if the
        // view is created again.
        mCompositeDisposable.clear()
    }


    companion object {
        val PARAMS_RUID = "PARAMS_RUID"
        val PARAMS_RNAME = "PARAMS_RNAME"
        val PARAMS_NETWINPERCENT = "PARAMS_NETWINPERCENT"
        val PARAMS_AVGMINTICKET = "PARAMS_AVGMINTICKET"

        /**
         * Both markers must stay in the content format string, because the span positions are
         * found from them.
         */
        private val START_HOLDER = "获得"

        private val END_HOLDER = "票数"


        /**
         * Sets no arguments, so callers must attach the PARAMS_* values before showing.
         */
        fun newInstance() : PKAveBeInvitedDialog {
            val dialog = PKAveBeInvitedDialog()



            return dialog
        }
    }
}
