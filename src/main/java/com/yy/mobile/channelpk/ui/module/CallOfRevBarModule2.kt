/*
 * Shows a channel PK revenge panel whose content follows the avgNotify code in the core's current
 * channelPkInfo: a ready panel where a side votes to give up or fight, a result panel that hides
 * itself after ten seconds, or a ticket-adjustment panel. All three PK lifecycle callbacks call
 * updateView, which stores the notify info in mNotifyInfo and picks one panel. Each panel method
 * hides the other two and removes some pending runnables from mHandler before scheduling its own.
 * The ready and ticket countdowns are one-second runnables that repost themselves, guarded by
 * isRunningReady and isRunningTicket. Clicks send requests through IChannelPKCore and handle the
 * integer result on the main thread, and reset clears all of this state on PK start and on
 * destroy.
 */
package com.yy.mobile.channelpk.ui.module

import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowCallOfAveTips_EventArgs
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.view.CropImageView
import com.yy.mobile.channelpk.utils.AbTestUtils
import com.yy.mobile.channelpk.utils.SafeDrawableUtil
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.AccountPref
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import tv.athena.util.toast.ToastUtil

class CallOfRevBarModule2 : LayoutModule() {

    companion object {
        private const val TAG = "[11-欢乐斗-CallOfRevBarModule2]"
    }

    override fun onViewAttach(): Int {
        return R.id.module_pk_call_icon
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_ave_call_2
    }

    /**
     * Created anew on every give-up click; reset clears it, which disposes a reply still in flight
     * when the PK restarts or the module is destroyed.
     */
    private var mGiveUpDisposable: CompositeDisposable? = null
    /**
     * Created anew on every vote request and cleared by reset in the same way as
     * mGiveUpDisposable.
     */
    private var mActDisposable: CompositeDisposable? = null

    private var rlTicketAdjustmentRootView: RelativeLayout? = null//补票底图
    private var tvRevTicketNum: TextView? = null//补票文案
    private var ivRevTicketGiveUp: ImageView? = null//补票放弃

    private var llReadyRootView: LinearLayout? = null //复仇响应底图
    private var tvReadyContent: TextView? = null //复仇响应倒计时文字
    private var rlReadyGiveUpBg: RelativeLayout? = null//放弃认怂
    private var ivReadyGiveUpProgress: CropImageView? = null
    private var rlReadyFightingBg: RelativeLayout? = null//迎战
    private var ivReadyFightingProgress: CropImageView? = null

    private var llResultRootView: LinearLayout? = null //复仇结果底图
    private var tvResultContent: TextView? = null//文案
    private var ivResultPic: ImageView? = null//图片

    /**
     * Stored in updateView and read by the text builders and the click guard, so it holds the last
     * update rather than live core state.
     */
    private var mNotifyInfo: ChannelPkNotifyInfo? = null
    /**
     * Built once and reposted with a 10-second delay on every result, so the latest result
     * restarts the hide timer.
     */
    private var mResultRunnable: Runnable? = null//活动结果倒计时器

    // 复仇响应
    private var isRunningReady: Boolean = false//活动响应是否已经开始
    private var mReadyRunnable: Runnable? = null
    /**
     * Remaining seconds of the ready countdown, reloaded from acceptAvgLTime on each start and
     * decremented once per tick.
     */
    private var mAcceptAvgLTime = 0//活动响应时间

    /**
     * Set only when reqRevAction returns 0; blocks further vote requests until reset.
     */
    private var isClickAction = false//是否点击了活动按钮

    //补齐选票成员变量
    private var isRunningTicket: Boolean = false
    private var mTicketRunnable: Runnable? = null
    /**
     * Remaining seconds of the ticket countdown, reloaded from payBWLTime on every ticket update
     * even while the runnable keeps running.
     */
    private var mPayBWLTime = 0

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        (mContainerView as ViewGroup).apply {
            // Lets child views draw outside the container bounds and padding.
            clipChildren = false
            clipToPadding = false
        }

        if (AbTestUtils.skinHit()) {
            mRootView.setBackgroundResource(R.drawable.bkg_pk_mvp_seat2)
        }
        //补齐选票view
        rlTicketAdjustmentRootView = view.findViewById(R.id.rl_pk_revenge_ticket_adjustment)
        tvRevTicketNum = rlTicketAdjustmentRootView?.findViewById(R.id.tv_pk_rev_ticket)

        ivRevTicketGiveUp = rlTicketAdjustmentRootView?.findViewById(R.id.iv_revenge_give_up)

        //非游客状态才可以点击放弃按钮
        val mobileLiveCore = CoreFactory.getCore(IMobileLiveCore::class.java)
        // The listener is attached only if the login user is mobile live when the view is created;
        // otherwise the icon has no click handler.
        if(mobileLiveCore!!.isLoginUserMobileLive) {

            ivRevTicketGiveUp?.setOnClickListener {
                mGiveUpDisposable = CompositeDisposable()
                // Result 0 is logged as success, 1 toasts that the user already responded, and
                // other codes are only logged; errors go to an empty handler.
                mGiveUpDisposable!!.add(ICoreManagerBase.getCore(IChannelPKCore::class.java).reqRevGiveUp()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            when (result) {
                                0 -> {
                                    //成功
                                    MLog.info(TAG, "give up succeed")
                                }
                                1 -> {
                                    //重复点击
                                    ToastUtil.showToast("您已响应")
                                }
                                else -> {
                                    MLog.info(TAG, "reqRevGiveUp failed code : $result")
                                }
                            }
                        }, {})
                )
            }
        }

        //复仇响应初始化
        llReadyRootView = view.findViewById(R.id.ll_pk_revenge_ready)
        tvReadyContent = llReadyRootView?.findViewById(R.id.tv_pk_revenge_ready_content)
        rlReadyGiveUpBg = llReadyRootView?.findViewById(R.id.rl_revenge_ready_give_up_bg)
        rlReadyFightingBg = llReadyRootView?.findViewById(R.id.rl_iv_revenge_ready_fighting_bg)
        ivReadyFightingProgress = llReadyRootView?.findViewById(R.id.iv_revenge_ready_fighting)
        ivReadyGiveUpProgress = llReadyRootView?.findViewById(R.id.iv_revenge_ready_give_up)
        // If decoding a bitmap throws, the stack trace is printed and the progress images keep
        // whatever the layout gave them.
        try {
            val ivReadyGiveUpProgressBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_revenge_ready_give_up_full)
            val ivReadyFightingProgressBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_revenge_ready_fighting_full)
            ivReadyGiveUpProgress?.setImageBitmap(ivReadyGiveUpProgressBitmap)
            ivReadyFightingProgress?.setImageBitmap(ivReadyFightingProgressBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Action 1 gives up and 2 fights; both go to reqRevAction as actionType.
        rlReadyGiveUpBg?.setOnClickListener {
            onRequestRevengeAct(1)
        }

        rlReadyFightingBg?.setOnClickListener {
            onRequestRevengeAct(2)
        }

        //初始化复仇结果
        llResultRootView = view.findViewById(R.id.ll_pk_revenge_result)
        tvResultContent = llResultRootView?.findViewById(R.id.tv_pk_revenge_result_content)
        ivResultPic = llResultRootView?.findViewById(R.id.iv_revenge_result_pic)
    }

    override fun onPkStart() {
        MLog.info(TAG, "#onPkStart")
        reset()
        updateView()
    }

    override fun onPkGoing() {
        MLog.info(TAG, "#onPkGoing")
        updateView()
    }

    override fun onPkEnd() {
        MLog.info(TAG, "#onPkEnd")
        updateView()
    }

    private fun updateView() {
        // Starting invisible means a null notify info leaves nothing shown; each branch below sets
        // the final visibility.
        mRootView?.visibility = View.INVISIBLE
        mNotifyInfo = ICoreManagerBase.getCore(IChannelPKCore::class.java)!!.channelPkInfo
        mNotifyInfo?.run {
            MLog.info(TAG, "#updateView avgNotify = %d", avgNotify)
            // Codes 2 and 8 show the ready vote with isLeft true or false; 3, 13 and 10 give
            // isLeft results of type 1, 2 and 3, while 4, 5 and 12 give the other side's types 1,
            // 2 and 3; 9 and 11 show ticket adjustment; 7 toasts and hides; any other code hides.
            when (avgNotify) {
            //复仇活动倒计时
                2 -> {
                    showReadyState(true)
                }
            //复仇活动结果
                3 -> {
                    showResultState(true, 1)
                }
                10 -> {
                    showResultState(true, 3)
                }
                13 -> {
                    showResultState(true, 2)
                }
            //复仇活动结果
                4 -> {
                    showResultState(false, 1)
                }
                5 -> {
                    showResultState(false, 2)
                }
                12 -> {
                    showResultState(false, 3)
                }
            //对方未开播，无法开启复仇
                7 -> {
                    ToastUtil.showToast("对方未开播无法开启复仇挑战")
                    mRootView?.visibility = View.GONE
                }
            //欢乐斗复仇请求响应
                8 -> {
                    showReadyState(false)
                }

            //补齐选票逻辑
            //欢乐斗补票倒计时
                9 -> {
                    showAdjustTicketState(true)
                }
                11 -> {
                    showAdjustTicketState(false)
                }

                else -> {
                    mRootView?.visibility = View.GONE
                }
            }
        }
    }

    //欢乐斗补票功能
    private fun showAdjustTicketState(isLeft: Boolean) {
        mRootView?.visibility = View.VISIBLE

        llResultRootView?.visibility = View.GONE
        rlTicketAdjustmentRootView?.visibility = View.VISIBLE
        llReadyRootView?.visibility = View.GONE

        val mobileLiveCore = CoreFactory.getCore(IMobileLiveCore::class.java)
        // The give-up icon shows only for a mobile-live login user when isLeft is true.
        if (mobileLiveCore!!.isLoginUserMobileLive && isLeft) {
            ivRevTicketGiveUp?.visibility = View.VISIBLE
        } else {
            ivRevTicketGiveUp?.visibility = View.GONE
        }

        // Ready and result timers stop here, but a running ticket runnable is kept, so
        // startTicketCountDown only refreshes its remaining time.
        mHandler?.removeCallbacks(mReadyRunnable)
        isRunningReady = false

        mHandler?.removeCallbacks(mResultRunnable)
        startTicketCountDown(isLeft)
        // The tip is posted only while the stored flag for type 3 is still false.
        if (!isTipsShown(3)) {
            showTips()
        }
    }

    private fun startTicketCountDown(isLeft: Boolean) {
        mPayBWLTime = ICoreManagerBase.getCore(IChannelPKCore::class.java)!!.channelPkInfo.payBWLTime

        // The guard keeps a single ticket runnable; later calls change only mPayBWLTime, and the
        // existing runnable keeps the isLeft it captured.
        if (!isRunningTicket) {
            mTicketRunnable = object : Runnable {
                override fun run() {
                    // Reposting first keeps the tick running every second; below 0 the counter
                    // keeps falling but the text stops changing until showResultState or reset
                    // removes the runnable.
                    mHandler?.postDelayed(this, 1000)
                    if (mPayBWLTime >= 0) {
                        updateTicketText(isLeft, mPayBWLTime)
                    }
                    mPayBWLTime--
                }
            }
            // The text is drawn at once, then the posted tick redraws the same value and
            // decrements, so 15 shows first and 14 about a second later.
            updateTicketText(isLeft, mPayBWLTime)
            mHandler?.removeCallbacks(mTicketRunnable)
            mHandler?.post(mTicketRunnable)
            isRunningTicket = true
        }
    }

    private fun updateTicketText(isLeft: Boolean, countDownTime: Int) {
        val headText = if (isLeft) "我方" else "敌方"
        val head2Text = if (isLeft) "敌方" else "我方"
        val textAdjust = "补齐本场落后的 "
        val ticketText = "${mNotifyInfo?.payBWNum}/${mNotifyInfo?.maxBWNum}"
        val countDownTimeText = "($countDownTime" + "s)"

        // For isLeft true, payBWNum 3 and maxBWNum 5, the first line ends with "3/5 票", the second
        // names the other side, and a countdown such as "(15s)" closes the message.
        val tickMsg = "$headText" + "$textAdjust" + "$ticketText" + " 票" + "\n即可向$head2Text" + "发起复仇挑战" + "$countDownTimeText"
        val spannable = SpannableStringBuilder(tickMsg)
        // The red span starts after the side prefix and the fixed phrase, 2 + 8 = 10, so "3/5"
        // covers indices 10 to 13; a null mNotifyInfo gives "null/null", which the span still
        // fits.
        val tickColorStart = headText.length + textAdjust.length
        val tickColorEnd = tickColorStart + ticketText.length
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#ff4e4e")), tickColorStart, tickColorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The countdown's length changes with its digits, so its yellow span is measured back from
        // the end.
        val cdStart = tickMsg.length - countDownTimeText.length
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#ffe000")), cdStart, tickMsg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvRevTicketNum?.text = spannable
    }

    private fun showResultState(isLeft: Boolean, resultType: Int) {
        mRootView?.visibility = View.VISIBLE

        llResultRootView?.visibility = View.VISIBLE
        rlTicketAdjustmentRootView?.visibility = View.GONE
        llReadyRootView?.visibility = View.GONE

        // A result stops both countdowns and clears their guards, so a later ready or ticket state
        // builds fresh runnables.
        mHandler?.removeCallbacks(mReadyRunnable)
        mHandler?.removeCallbacks(mTicketRunnable)

        isRunningReady = false
        isRunningTicket = false

        if (mResultRunnable == null) {
            mResultRunnable = object : Runnable {
                override fun run() {
                    llResultRootView?.visibility = View.GONE
                    mRootView?.visibility = View.GONE
                }
            }
        }

        mHandler?.removeCallbacks(mResultRunnable)
        // Removing before posting means a repeated result restarts the 10-second delay instead of
        // stacking two hides.
        mHandler.postDelayed(mResultRunnable, 10000L)
        val headerContent = if (isLeft) "我方" else "敌方"
        val endContent: String
        when (resultType) {
            1 -> {
                endContent = "已发起复仇挑战，本场结束后进入复仇模式"
                tvResultContent?.text = headerContent + endContent
                ivResultPic?.visibility = View.VISIBLE
                ivResultPic?.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.ic_revenge_result_fighting))
            }
            2 -> {
                endContent = "选择“认怂”，拒绝接受复仇"
                val spannable = SpannableStringBuilder(headerContent + endContent)
                // Indices 4 to 8 rely on the two-character prefix: in "我方" + "选择“认怂”…" the quoted
                // “认怂” sits at positions 4 through 7, and the exclusive end 8 covers it.
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#ffe000")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvResultContent?.text = spannable
                ivResultPic?.visibility = View.VISIBLE
                ivResultPic?.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.ic_revenge_result_give_up))
            }
            3 -> {
                val header2Content = if (isLeft) "敌方" else "我方"
                // Type 3 names both sides in plain text and hides the picture.
                val text = headerContent + "未能成功发起复仇，向$header2Content" + "认输投降"
                tvResultContent?.text = text
                ivResultPic?.visibility = View.GONE
            }
        }
    }


    private fun showReadyState(isLeft: Boolean) {
        mRootView?.visibility = View.VISIBLE

        llResultRootView?.visibility = View.GONE
        rlTicketAdjustmentRootView?.visibility = View.GONE
        llReadyRootView?.visibility = View.VISIBLE

        // Unlike the ticket path, the ready countdown is removed and restarted on every ready
        // update, so its runnable takes the current isLeft; the ticket runnable is not removed
        // here.
        mHandler?.removeCallbacks(mReadyRunnable)
        isRunningReady = false

        mHandler?.removeCallbacks(mResultRunnable)
        startReadyCountDown(isLeft)

        // Each bar gets its share of all votes: 3 quits and 1 accept give 0.75 and 0.25 of 80dp.
        // With no votes the division is 0/0, which is NaN, and toInt turns it into a width of 0.
        val giveUpProgress = (mNotifyInfo!!.wQuitNum).toFloat() / (mNotifyInfo!!.wQuitNum + mNotifyInfo!!.wAcceptNum)
        val fightProgress = (mNotifyInfo!!.wAcceptNum).toFloat() / (mNotifyInfo!!.wQuitNum + mNotifyInfo!!.wAcceptNum)
        ivReadyGiveUpProgress?.apply {
            // Assigning layoutParams back and calling requestLayout applies the new width.
            layoutParams = layoutParams?.apply {
                width = (ScreenUtil.getInstance().dip2px(80) * giveUpProgress).toInt()
            }
            requestLayout()
        }
        ivReadyFightingProgress?.apply {
            layoutParams = layoutParams?.apply {
                width = (ScreenUtil.getInstance().dip2px(80) * fightProgress).toInt()
            }
            requestLayout()
        }
    }

    private fun startReadyCountDown(isLeft: Boolean) {
        mAcceptAvgLTime = ICoreManagerBase.getCore(IChannelPKCore::class.java)!!.channelPkInfo.acceptAvgLTime

        // showReadyState clears isRunningReady just before calling this, so on that path a new
        // runnable is always built.
        if (!isRunningReady) {
            mReadyRunnable = object : Runnable {
                override fun run() {
                    mHandler?.postDelayed(this, 1000)
                    if (mAcceptAvgLTime >= 0) {
                        updateReadyText(isLeft, mAcceptAvgLTime)
                    }
                    mAcceptAvgLTime--
                }
            }
            updateReadyText(isLeft, mAcceptAvgLTime)
            mHandler?.removeCallbacks(mReadyRunnable)
            mHandler?.post(mReadyRunnable)
            isRunningReady = true
        }
    }

    private fun updateReadyText(isLeft: Boolean, countDownTime: Int?) {
        val countDownTimeText = "($countDownTime" + "s)"

        val headContent = "复仇大军已就位，\n正在等待" + (if (isLeft) "我方" else "敌方") + "响应 "
        val msg = headContent + countDownTimeText
        val spannable = SpannableStringBuilder(msg)
        // The yellow span starts at headContent.length, so it covers exactly the "(Ns)" suffix.
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#ffe000")), headContent.length, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvReadyContent?.text = spannable
    }

    //1-放弃 2-迎战
    private fun onRequestRevengeAct(actionType: Int) {

        MLog.debug(TAG, "[zs][onRequestRevengeAct() actionType:$actionType]")

        // Once a vote has succeeded, further clicks only toast and send no request.
        if (isClickAction) {
            ToastUtil.showToast("您已响应")
            return
        }

        // Voting is allowed only in state 2; state 8 toasts a winner-only hint and other states
        // ignore the click.
        if (mNotifyInfo?.avgNotify != 2) {
            if (mNotifyInfo?.avgNotify == 8) {
                ToastUtil.showToast("胜方才能点击喔")
            }
            return
        }

        val mobileLiveCore = CoreFactory.getCore(IMobileLiveCore::class.java)
        // userType is 2 for a mobile-live login user and 1 otherwise, and is sent with the action.
        val userType = if (mobileLiveCore!!.isLoginUserMobileLive)2 else 1
        mActDisposable = CompositeDisposable()
        mActDisposable!!.add(ICoreManagerBase.getCore(IChannelPKCore::class.java).reqRevAction(userType,actionType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        // Only 0 sets isClickAction; 1 and 2 report that give up or fight was
                        // already chosen without setting it, so the next click sends another
                        // request.
                        0 -> {
                            //成功
                            isClickAction = true
                            MLog.info(TAG, "reqRevAction succeed")
                            ToastUtil.showToast("响应成功")
                        }
                        1 -> {
                            //失败
                            ToastUtil.showToast("已经点击过“认怂”按钮")
                        }
                        2 -> {
                            //失败
                            ToastUtil.showToast("已经点击过“迎战”按钮")
                        }
                        else -> {
                            MLog.info(TAG, "reqRevAction failed")
                        }
                    }
                }, { e -> MLog.error(TAG, "reqRevAction error", e) })
        )
    }

    private fun showTips() {
        // Posts the tips event on PluginBus with 3 and 500L; nothing in this class writes the flag
        // that isTipsShown reads.
        PluginBus.get().post(ChannelPK_OnShowCallOfAveTips_EventArgs(3, 500L))
    }

    private fun isTipsShown(type: Int): Boolean {
        // The key is the fixed prefix plus type, so type 3 reads "TAG_REV_TIP_SHOWN_33" from the
        // current uid's account preferences, with false as the default.
        return AccountPref.instance(LoginUtil.getUid()).getBoolean("TAG_REV_TIP_SHOWN_3$type", false)
    }

    /**
     * Called from onPkStart before updateView, so each PK begins with no pending requests, cleared
     * guards and zero counters.
     */
    private fun reset() {
        mGiveUpDisposable?.clear()
        mActDisposable?.clear()
        // A null token removes every pending callback and message on mHandler, not only this
        // class's runnables.
        mHandler?.removeCallbacksAndMessages(null)
        // Nulling the runnables makes the next show methods build new ones.
        mResultRunnable=null

        mTicketRunnable=null
        mReadyRunnable=null
        isRunningReady=false
        isRunningTicket=false
        isClickAction=false
        mAcceptAvgLTime=0
        mPayBWLTime=0
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.info(TAG, "#onDestroy")
        // Reset cancels pending timers and disposes requests still in flight once the module is
        // destroyed.
        reset()
    }

}
