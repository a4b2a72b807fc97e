/*
 * Drives the PK quiz panel: every PKAnswerExerciseRsp, whether it is the config response, a push
 * notify, a choose response or the core's cached copy, goes through setData, which branches on
 * status 1 (answering), 2 (result), 0 or any other value. mCurrentQuestion and
 * mCurrentQuestionState remember which question and sub-state (1 answering, 2 revive) are on
 * screen, so repeated broadcasts for that question are filtered and only real transitions restart
 * timers. When the server sends no options, the question comes from the core's local questionList,
 * and timer expiry advances through that list via switchQuestion. onDestroy resets both counters
 * and clears the core's cached quiz data. Bus events reach the handlers only after onEventBind.
 */
package com.yy.mobile.channelpk.ui.module.answer

import android.view.View
import android.widget.ImageView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IPKAnswerCore
import com.yy.mobile.channelpk.coremodule.core.PKAnswerProtocol
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_Choose_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_Notify_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowAnswerTips_EventArgs
import com.yy.mobile.channelpk.coremodule.model.AnswerInfo
import com.yy.mobile.channelpk.ui.module.answer.view.AQuestionOnGoingView
import com.yy.mobile.channelpk.ui.module.answer.view.PkAnswerResultView
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.PKAnswerHelpComponent
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout
import com.yy.mobile.ui.dialog.DialogLinkManager
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.AccountPref
import com.yymobile.core.ICoreManagerBase
import kotlin.text.Charsets

/**
 * 欢乐斗PK答题
 */
class PkAnswerModule : LayoutModule() {

    companion object {
        /**
         * Per-account preference key recording that the rules page has already been auto-shown to
         * the anchor.
         */
        private const val RULE_WEB_SHOWN = "ANSWER_RULE_WEB_SHOWN"
        private const val TAG = "[11-欢乐斗答题-PkAnswerModule]"
    }

    private var mRlMainRoot: YYRelativeLayout? = null
    private var mRlQuestionView: AQuestionOnGoingView? = null
    private var mRlResultView: PkAnswerResultView? = null
    private var mImageHelp: ImageView? = null
    private var mImageClose: ImageView? = null
    private var mImageOpen: ImageView? = null

    /**
     * 1-based number of the question on screen; 0 means none yet. It indexes core.questionList as
     * mCurrentQuestion - 1.
     */
    private var mCurrentQuestion = 0
    /**
     * Last questionStatus applied for the current question; setData reacts to the changes 1→2
     * (revive) and 2→1 (answering).
     */
    private var mCurrentQuestionState = 0

    private var mRuleWeb: PKAnswerHelpComponent? = null
    private var isFirstInit = true

    override fun onViewAttach(): Int {
        return R.id.module_pk_answer_root
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_answer_root
    }

    /**
     * The root stays hidden until setData decides otherwise. Cached core data is rendered at once;
     * if there is none, queryAnswerConfig(0) is sent and its reply arrives through
     * onAnswerConfigRsp.
     */
    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        MLog.info(TAG, "onViewCreated()")
        mRootView?.visibility = View.GONE
        view?.apply {
            mRlMainRoot = findViewById(R.id.rl_pk_answer_main_root)
            // Consumes every touch so taps on the panel do not fall through to views underneath.
            mRlMainRoot?.setOnTouchListener { _, _ -> true }
            mRlResultView = findViewById(R.id.rl_pk_answer_result)
            mImageHelp = findViewById(R.id.iv_pk_answer_help)
            mImageClose = findViewById(R.id.iv_pk_answer_close)
            mImageOpen = findViewById(R.id.iv_pk_answer_open)
            mRlQuestionView = findViewById(R.id.rl_pk_answer_ongoing)
            mImageHelp?.setOnClickListener {
                showRuleWebComponent()
                HiidoController.h_0055()
            }
            // After confirmation, collapsing swaps the panel for the open button. The revive tip
            // is dismissed because the panel it points at is gone.
            mImageClose?.setOnClickListener {
                mDialogManager.showOkCancelDisDialog("是否收起答题", "取消", "确定", true, true, object :
                    DialogLinkManager.SampleOkExitDialogListener() {
                    override fun onOk() {
                        mRlMainRoot?.visibility = View.GONE
                        mImageOpen?.visibility = View.VISIBLE
                        it.visibility = View.GONE
                        // 复活提示小窗口消失
                        dismissReliveWindow()
                    }
                })
                HiidoController.h_0049()
            }
            mImageOpen?.setOnClickListener {
                mRlMainRoot?.visibility = View.VISIBLE
                mImageClose?.visibility = View.VISIBLE
                it.visibility = View.GONE
                HiidoController.h_0050()
            }
            visibility = View.GONE
        }

        val core = ICoreManagerBase.getCore(IPKAnswerCore::class.java)
        core?.pkAnswerData?.apply {
            setData(this, false)
        } ?: kotlin.run {
            // Reached when the core is null as well, in which case nothing is queried.
            core?.queryAnswerConfig(0)
        }
    }

    /**
     * The rules page is never shown in landscape; one component instance is created lazily and
     * reused.
     */
    private fun showRuleWebComponent() {
        if(isLandScape()){
            return
        }
        mContext.get()?.let {
            if (mRuleWeb == null) {
                mRuleWeb = PKAnswerHelpComponent()
            }
            mRuleWeb?.show(it.supportFragmentManager)
        }
    }

    /**
     * PK end tears the quiz down exactly as onDestroy does.
     */
    override fun onPkEnd() {
        onDestroy()
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    fun onAnswerConfigRsp(answerConfig: PKAnswerProtocol.PKAnswerExerciseRsp) {
        MLog.info(TAG, "onAnswerConfigRsp=-=====")
        setData(answerConfig, false)
    }

    /**
     * 答题消息推送
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    fun onAnswerNotify(eventArgs: ChannelPK_OnAnswer_Notify_EventArgs) {
        val notifyData = eventArgs.notify
        MLog.info(TAG, "onAnswerNotify=-=====")
        setData(notifyData, false)
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    fun onAnswerChoose(chooseRsp: ChannelPK_OnAnswer_Choose_EventArgs) {
        MLog.info(TAG, "onAnswerChoose=-=====")
        setData(chooseRsp.data, true)
    }

    /**
     * @param notifyData 新信息对象
     * @param isChooseRsp 答题请求回包
     */
    private fun setData(notifyData: PKAnswerProtocol.PKAnswerExerciseRsp, isChooseRsp: Boolean) {
        if (notifyData.isExercise?.toInt() != 1) {
            MLog.info(TAG, "[zs][notifyData.isExercise!=1][not answer model]")
            mRootView?.visibility = View.GONE
            return
        }
        if (isChooseRsp && notifyData.status?.toInt() == 0) {
            MLog.info(TAG, "[zs][setData][重复选择答案异常]")
            return
        }
        MLog.info(TAG, "[zs][setData]status:${notifyData.status}/$isChooseRsp")
        val status = notifyData.status?.toInt()
        when (status) {
            0 -> {
                // 横屏时隐藏，竖屏时显示
                mRootView?.visibility = if (isLandScape()) View.GONE else View.VISIBLE
                mRlQuestionView?.visibility = View.VISIBLE
                mRlResultView?.visibility = View.GONE
                mRlQuestionView?.setUIStatus(0)

                // Only the anchor in portrait gets the rules page automatically, once per account,
                // because the flag is saved right after showing it.
                if (ChannelpkDataCenter.isAnchor && !isRuleWebShown() && !isLandScape()) {
                    // 主播端自动弹出popTips(只弹一次)
                    MLog.info(TAG, "[zs][auto show rule popTips]")
                    showRuleWebComponent()
                    AccountPref.instance(LoginUtil.getUid()).putBoolean(RULE_WEB_SHOWN, true)
                }

                HiidoController.h_0048()
            }
            1 -> {
                //正在答题
                mRootView?.visibility = if (isLandScape()) View.GONE else View.VISIBLE
                mRlQuestionView?.visibility = View.VISIBLE
                mRlResultView?.visibility = View.GONE
                mRlQuestionView?.setUIStatus(1)
                // These four scores are force-unwrapped, so a status-1 message missing any of them
                // throws here before any question handling.
                mRlQuestionView?.showScore(
                    notifyData.allScore!!.toInt(),
                    notifyData.questionScore!!.toInt(), notifyData.oppoAllScore!!.toInt(),
                    notifyData.oppoQuestionScore!!.toInt()
                )
                //判断是否是同一题目
                val isCurrentQA =
                    (mCurrentQuestion == notifyData.exerciseNO?.toInt())
                //当前题目状态一致
                val isSameState = notifyData.questionStatus?.toInt() == mCurrentQuestionState

                // Once the anchor can no longer answer the current question (canAnswer 0), further
                // broadcasts for that question are ignored; only the anchor's own choose response
                // is processed.
                if (ChannelpkDataCenter.isAnchor && !isChooseRsp && isCurrentQA && notifyData.canAnswer?.toInt() == 0) {
                    MLog.info(TAG, "主播答题后过滤答题结果广播  $isChooseRsp")
                    return
                }
                dismissReliveWindow()
                // For the same question, only a choose response or a state change redraws.
                // Example: state 1 on screen and a notify with questionStatus 2 starts the revive
                // timer and tip, redraws, then stores state 2.
                if (isCurrentQA) {
                    if (isChooseRsp || !isSameState) {
                        MLog.info(TAG, "状态不一致====$mCurrentQuestionState  ${notifyData.questionStatus}")
                        notifyData.questionStatus?.let { questionStatus ->
                            when (questionStatus.toInt()) {
                                1 -> {
                                    //答题状态
                                    if (mCurrentQuestionState == 2) {
                                        MLog.info(TAG, "复活转答题")
                                        mRlQuestionView?.showAnswerTimer()
                                    }
                                }
                                2 -> {
                                    //复活状态
                                    if (mCurrentQuestionState == 1) {
                                        MLog.info(TAG, "答题状态转复活")
                                        mRlQuestionView?.showReLiveTimer()
                                        showReLivePopWindow()
                                    }
                                }
                                else -> {
                                    MLog.info(TAG, "questionStatus==${questionStatus.toInt()}")
                                }
                            }
                            showQuestion(notifyData, false)
                            mCurrentQuestionState = questionStatus.toInt()
                        }
                    } else {
                        MLog.info(TAG, "/当前题目状态一致==$mCurrentQuestionState")
                        // Same question and same state: a broadcast with canAnswer 0 is filtered;
                        // otherwise nothing is redrawn either.
                        if (notifyData.canAnswer?.toInt() == 0) {
                            MLog.info(TAG, "过滤切题广播")
                            return
                        }
                    }
                } else {
                    // The number is stored before the check below, so exerciseNO 0 resets
                    // mCurrentQuestion to 0 and shows nothing.
                    mCurrentQuestion = notifyData.exerciseNO!!.toInt()
                    MLog.info(TAG, "切换到第$mCurrentQuestion 题")
                    if (mCurrentQuestion < 1) {
                        return
                    }
                    mCurrentQuestionState = notifyData.questionStatus!!.toInt()
                    // 需要做翻转动画
                    showQuestion(notifyData, true)
                    HiidoController.h_0051()
                    // Timers start only from broadcasts. Status 1 or 3 uses countdown and status 2
                    // uses reviveCountdown; when either timer expires, switchQuestion advances
                    // locally.
                    if (!isChooseRsp) {
                        when (notifyData.questionStatus?.toInt()) {
                            1, 3 -> notifyData.countdown?.apply {
                                mRlQuestionView?.showAnswerTimer(this.toInt()) {
                                    switchQuestion()
                                }
                            }
                            2 -> {
                                notifyData.reviveCountdown?.apply {
                                    mRlQuestionView?.showReLiveTimer(this.toInt()) {
                                        switchQuestion()
                                    }
                                    showReLivePopWindow()
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                //答题结果
                mRootView?.visibility = if (isLandScape()) View.GONE else View.VISIBLE
                mRlQuestionView?.visibility = View.GONE
                mRlResultView?.visibility = View.VISIBLE
                mRlQuestionView?.setUIStatus(2)
                dismissReliveWindow()
                mRlResultView?.apply {
                    // A missing addTicket is shown as 0.
                    setResultState(notifyData.result.toInt(), notifyData.addTicket?.toInt() ?: 0)
                }

                HiidoController.h_0054()
            }
            else -> {
                mRootView?.visibility = View.GONE
            }
        }
    }

    /**
     * Read from the same per-account preferences that setData writes after the auto-show.
     */
    private fun isRuleWebShown(): Boolean {
        return AccountPref.instance(LoginUtil.getUid()).getBoolean(RULE_WEB_SHOWN, false)
    }

    /**
     * Options come from answer1 to answer4 with their statuses, empty ones skipped. If none
     * remain, the local entry for mCurrentQuestion supplies the options (all status 0) and a
     * Base64-decoded title. Example: mCurrentQuestion 3 with a local list of 2 returns without
     * drawing.
     */
    private fun showQuestion(notifyData: PKAnswerProtocol.PKAnswerExerciseRsp, showAnim: Boolean) {
        val answerList = mutableListOf<AnswerInfo>()
        addAnswerInfo(answerList, notifyData.answerStatus1?.toInt() ?: 0, notifyData.answer1)
        addAnswerInfo(answerList, notifyData.answerStatus2?.toInt() ?: 0, notifyData.answer2)
        addAnswerInfo(answerList, notifyData.answerStatus3?.toInt() ?: 0, notifyData.answer3)
        addAnswerInfo(answerList, notifyData.answerStatus4?.toInt() ?: 0, notifyData.answer4)

        var answerInfoList: List<AnswerInfo> = answerList
        var questionTitle = ""
        if (answerList.isEmpty()) {
            MLog.info(TAG, "【欢乐答题】返回题目数据是空，从本地获取")
            val core = ICoreManagerBase.getCore(IPKAnswerCore::class.java)
            val localList = core.questionList
            if (localList.isNullOrEmpty()) {
                return
            }
            if (mCurrentQuestion == 0 || mCurrentQuestion > localList.size) {
                return
            }
            val questionInfo = localList[mCurrentQuestion - 1]
            val list = mutableListOf<AnswerInfo>()
            addAnswerInfo(list, 0, questionInfo.option1)
            addAnswerInfo(list, 0, questionInfo.option2)
            addAnswerInfo(list, 0, questionInfo.option3)
            addAnswerInfo(list, 0, questionInfo.option4)
            answerInfoList = list
            questionTitle = String(Base64Utils.decode(questionInfo.content, Base64Utils.DEFAULT), Charsets.UTF_8)
        }
        //当前的问题
        notifyData.exerciseNO?.run {
            // Nothing is drawn when exerciseNO is null. Decode failures are caught and only
            // logged.
            try {
                val question = String(Base64Utils.decode(notifyData.question, Base64Utils.DEFAULT), Charsets.UTF_8)
                // The server's decoded question wins; the local title is used only when that
                // decodes to an empty string.
                val content = if (question.isEmpty()) questionTitle else question
                if (mRlQuestionView != null) {
                    // The title is prefixed with the local number, e.g. "3. " followed by the
                    // content.
                    mRlQuestionView?.showQuestion(notifyData.canAnswer?.toInt() ?: 0, this.toInt(), "$mCurrentQuestion. $content", showAnim, answerInfoList)
                }
            } catch (ex: Exception) {
                MLog.debug(TAG, "error===$ex")
            }
        }
    }

    /**
     * 切题
     */
    private fun switchQuestion() {
        val core = ICoreManagerBase.getCore(IPKAnswerCore::class.java)
        val localList = core.questionList
        if (localList.isNullOrEmpty()) {
            return
        }
        // 0 means no question has been shown yet, so there is nothing to advance from.
        if (mCurrentQuestion == 0) {
            return
        }
        mCurrentQuestion++
        if (mCurrentQuestion > localList.size) {
            return
        }
        MLog.info(TAG, "switchQuestion==$mCurrentQuestion")
        val questionInfo = localList[mCurrentQuestion - 1]
        val list = mutableListOf<AnswerInfo>()
        addAnswerInfo(list, 0, questionInfo.option1)
        addAnswerInfo(list, 0, questionInfo.option2)
        addAnswerInfo(list, 0, questionInfo.option3)
        addAnswerInfo(list, 0, questionInfo.option4)
        val answerInfoList = list
        try {
            val question = String(Base64Utils.decode(questionInfo.content, Base64Utils.DEFAULT), Charsets.UTF_8)
            mRlQuestionView?.showQuestion(1, questionInfo.question_id, "$mCurrentQuestion. $question", true, answerInfoList)
        } catch (ex: Exception) {
            MLog.debug(TAG, "error===$ex")
        }
        mRlQuestionView?.showAnswerTimer(core?.questionTime) {
            switchQuestion()
        }

    }

    /**
     * Skipping null or empty options packs the remaining ones together, so list positions need not
     * match option numbers.
     */
    private fun addAnswerInfo(list: MutableList<AnswerInfo>, status: Int, content: String?) {
        if (content.isNullOrEmpty()) {
            return
        }
        list.add(AnswerInfo(status, content))
    }

    /**
     * Skipped in landscape or while the panel is collapsed. Otherwise posts the panel's window Y
     * coordinate so the tip can be positioned against it.
     */
    private fun showReLivePopWindow() {
        if(isLandScape() || mImageOpen?.visibility == View.VISIBLE){
            return
        }
        val parentLocation = intArrayOf(0, 0)
        mRlMainRoot?.getLocationInWindow(parentLocation) //获取在当前窗口内的绝对坐标
        PluginBus.get().post(ChannelPK_OnShowAnswerTips_EventArgs(true, parentLocation[1].toFloat()))
        HiidoController.h_0053()

    }

    /**
     * Posting false with offset 0 asks the tip listener to hide the tip.
     */
    private fun dismissReliveWindow() {
        PluginBus.get().post(ChannelPK_OnShowAnswerTips_EventArgs(false, 0f))
    }

    /**
     * Returning to portrait re-runs setData on the cached data, so the same filters apply as for a
     * fresh broadcast.
     */
    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        if (isLandscape) {
            mRootView?.visibility = View.GONE
        } else {
            ICoreManagerBase.getCore(IPKAnswerCore::class.java)?.pkAnswerData?.apply {
                setData(this, false)
            }
        }
    }

    /**
     * Resetting both counters makes the next message count as a new question. Clearing the core's
     * game id, data, question list and time keeps onViewCreated and orientation changes from
     * replaying the finished quiz.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRootView?.visibility = View.GONE
        mRuleWeb?.hide()
        dismissReliveWindow()

        mRlResultView?.onDestroy()
        mRlQuestionView?.onDestroy()

        mCurrentQuestion = 0
        mCurrentQuestionState = 0
        isFirstInit = false

        ICoreManagerBase.getCore(IPKAnswerCore::class.java).apply {
            setGameId(null)
            setPKAnswerData(null)
            setQuestionList(null)
            setQuestionTime(null)
        }
    }

    private var mEventBinder: EventBinder? = null

    /**
     * The binder is created once and reused across bind and unbind cycles.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `PkAnswerModule$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

}
