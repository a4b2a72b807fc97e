/*
 * Shows an invitation to start a revenge challenge against another anchor. It is configured
 * through fragment arguments that onCreate copies into fields. onViewCreated binds the views,
 * fills a title with the shortened name and a content line with the ticket and win-percent
 * targets, then colours the target part of that line. If the network is available, the invite
 * button asks IChannelPKCore for a revenge invite to mRUid and posts a click event on PluginBus;
 * otherwise it opens a failure dialog. Either way the dialog hides itself, and when mIsInvited is
 * true a wait button replaces the invite button.
 */
package com.yy.mobile.channelpk.ui.pkavenger.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnInvitedClick_EventArgs
import com.yy.mobile.channelpk.utils.RxViewUtlis
import com.yy.mobile.channelpk.utils.TextUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yyproto.utils.FP
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class PKAveInvitationDialog : BasePKAveDialog() {
    private var mInviteBtn: View? = null
    private var mWatiBtn: View? = null
    private var mContent: TextView? = null
    private var mTitle: TextView? = null

    private var mIsInvited = false
    private var mRUid :Long = 0
    private var mRName :String = ""
    private var mNetWinPercent :Int = 0
    private var mAvgMinTicket :Long = 0
    /**
     * Holds the invite-button click subscription so that onDestroyView can end it.
     */
    private var mCompositeDisposable = CompositeDisposable()

    companion object {
        val PARAMS_IS_INVITED = "PARAMS_IS_INVITED"
        val PARAMS_RUID = "PARAMS_RUID"
        val PARAMS_RNAME = "PARAMS_RNAME"
        val PARAMS_NETWINPERCENT = "PARAMS_NETWINPERCENT"
        val PARAMS_AVGMINTICKET = "PARAMS_AVGMINTICKET"

        // These markers bound the highlighted span in the content text, and the pattern in
        // onViewCreated contains both.
        private const val START_HOLDER = "获得"
        private const val END_HOLDER = "票数"

        fun newInstance(): PKAveInvitationDialog {
            return PKAveInvitationDialog()
        }
    }

    override fun onGetShowTag(): String {
        return TAG
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_ave_invitation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mIsInvited = it.getBoolean(PARAMS_IS_INVITED, false)
            mRUid = it.getLong(PARAMS_RUID, 0)
            // The default keeps mRName as "" when the key is absent. Together with the other
            // defaults this means mRUid is 0 and the counts are 0 if their keys were never put.
            mRName = it.getString(PARAMS_RNAME, "")
            mNetWinPercent = it.getInt(PARAMS_NETWINPERCENT, 0)
            mAvgMinTicket = it.getLong(PARAMS_AVGMINTICKET, 0)
        }
        MLog.debug(TAG,
             "[pkave]mIsInvited： $mIsInvited mRUid: $mRUid mRName: $mRName percent: $mNetWinPercent minTicket: $mAvgMinTicket")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mInviteBtn = view.findViewById(R.id.invite_btn)
        mContent = view.findViewById(R.id.content)
        mTitle = view.findViewById(R.id.title)
        mWatiBtn = view.findViewById(R.id.wait_btn)
        mWatiBtn?.visibility = View.INVISIBLE

        // RxViewUtlis.clicks is given the button and 500. The resulting subscription goes into
        // mCompositeDisposable, which ties it to the view's lifetime.
        mCompositeDisposable.add(RxViewUtlis.clicks(mInviteBtn, 500).subscribe(Consumer<Any> {
            if (isNetworkAvailable()) {
                MLog.info(TAG, "[pkave][reqPkRevengeInvite]")
                ICoreManagerBase.getCore(IChannelPKCore::class.java).reqPkRevengeInvite(mRUid)
                PluginBus.get().post(ChannelPK_OnInvitedClick_EventArgs())
            } else {
                // fragmentManager may be null, for example when the fragment is detached; the
                // failure dialog is then skipped.
                fragmentManager?.let {
                    PKRevComDialog.newInstance().title("发起复仇挑战失败").show(it)
                }
            }

            // Runs on both branches, so every handled click closes this dialog.
            hide()
        }, Consumer<Throwable> { it.printStackTrace() }))

        val preContent = "下一场欢乐斗你获得%s票且净胜%s以上票数，即复仇成功，将获得复仇勋章"
        mContent?.let {
            // The win percent is passed as the argument string "$mNetWinPercent%", so its percent
            // sign is inserted as text and is not parsed by String.format as part of the pattern.
            it.text = String.format(preContent, mAvgMinTicket.toString(), "$mNetWinPercent%")
        }

        mTitle?.let {
            it.text = String.format("向主播 %s 发起复仇挑战", TextUtils.handleMaxText(mRName, 10))
        }

        // Exactly one of the two buttons is visible: true shows the wait button, false shows the
        // invite button.
        if (mIsInvited) {
            mInviteBtn?.visibility = View.INVISIBLE
            mWatiBtn?.visibility = View.VISIBLE
        } else {
            mInviteBtn?.visibility = View.VISIBLE
            mWatiBtn?.visibility = View.INVISIBLE
        }

        updateContentSpan()
    }

    private fun updateContentSpan() {
        mContent?.let {
            val str = it.text
            if (!FP.empty(str)) {
                val ssb = SpannableStringBuilder(str)
                // highlight from START_HOLDER through the end of END_HOLDER
                val startIndex = ssb.indexOf(START_HOLDER)
                val endIndex = ssb.indexOf(END_HOLDER)
                // endIndex + 2 adds the length of END_HOLDER, so the span ends after 票数. For
                // ticket 100 and percent 20 it covers 获得100票且净胜20%以上票数. The lone 票 after the
                // ticket count is not followed by 数, so indexOf finds the final 票数.
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#ffdd00")), startIndex, endIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.text = ssb
            }
        }
    }

    fun invited(isInvited: Boolean) : PKAveInvitationDialog {
        MLog.debug(TAG, "put invited $isInvited")
        arguments?.clear()
        // The new bundle holds only PARAMS_IS_INVITED, so the other keys read in onCreate fall
        // back to their defaults unless they are put into the arguments afterwards.
        arguments = Bundle().apply { putBoolean(PARAMS_IS_INVITED, isInvited) }
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the click subscription but keeps the container usable, so a recreated
        // view can add a new subscription to it.
        mCompositeDisposable.clear()
    }
}
