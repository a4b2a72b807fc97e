/*
 * Runs the grab-bear PK game panel and turns server game state into calls on the view. onCreate
 * decides whether the user is the anchor and subscribes to game broadcasts. After 500 ms it then
 * either applies a state cached in the bear core or sends an update request. States from the
 * broadcast or the cache reach onGrabBearChange on the main thread. There each state is compared
 * with the kept currentGrabBearInfo, and only the parts that changed are redrawn: visibility,
 * round, phase, gift counts, table cards and the choose-card popup. A received broadcast cancels
 * the pending delayed check, and onDestroy disposes both subscriptions and releases the effect
 * helper.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IPkBearCore
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearInfo
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearProtocol
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearRoundInfo
import com.yy.mobile.channelpk.ui.module.grabbear.effect.PkGrabBearEffectHelper
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.mobilelive.IMobileLiveCore
import com.yymobile.core.statistic.IHiidoStatisticCore
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The view is the only output. Every visible change goes through it, and the EventCompat bind
 * hooks below do nothing.
 */
class PkGrabBearPresenter(private val view: IPkGrabBearView) : EventCompat {

    companion object {
        const val TAG = "欢乐斗-抓熊-PkGrabBearPresenter"

        /**
         * At settlement, a side whose card sum is strictly above this value gets the bear run-away
         * effect. A sum of 21 triggers it and a sum of 20 does not.
         */
        private const val MAX_CARD_NUM = 20

        /**
         * Event id reported with each of the label codes below through sendHiidoStatistic.
         */
        const val EVENTID = "56507"
        const val LABELID_CLOSE_CLICK = "0001"
        const val LABELID_SHOW_CLICK = "0002"
        const val LABELID_CHOOSE_SHOW = "0003"
        const val LABELID_CHOOSE_TOOTHER_CLICK = "0004"
        const val LABELID_CHOOSE_SELF_CLICK = "0005"

        /**
         * If the statistic core cannot be obtained, the safe call skips sending and the event is
         * dropped without error.
         */
        fun sendHiidoStatistic(labelId: String) {
            CoreFactory.getCore(IHiidoStatisticCore::class.java)?.sendEventStatistic(EVENTID, labelId)
        }
    }

    /**
     * Delayed check subscription. The first broadcast nulls and disposes it, so the cached or
     * requested path cannot run after live data has arrived.
     */
    private var updatePkInfoReq: Disposable? = null

    /**
     * Last accepted game state and the baseline for every change check. Null means no state yet,
     * so the next accepted state is handled as a first entry and redraws visibility, round views
     * and cards.
     */
    private var currentGrabBearInfo: PkGrabBearInfo? = null

    private var bearBroadCast: Disposable? = null

    /**
     * Computed once in onCreate. It gates the choose-card popup and is handed to the effect
     * helper.
     */
    private var isAnchor: Boolean = false

    private var arEffectHelper: PkGrabBearEffectHelper? = null

    override fun onEventBind() {

    }

    override fun onEventUnBind() {

    }

    /**
     * Order matters. isAnchor must be set before the effect helper is built from it. The broadcast
     * is registered before the delayed check, so a broadcast arriving within 500 ms can cancel
     * that check.
     */
    fun onCreate() {
        onEventBind()
        // A user who is not logged in, or whose mobile live core is missing, is treated as not the
        // anchor.
        isAnchor = if (LoginUtil.isLogined()) {
            CoreFactory.getCore(IMobileLiveCore::class.java)?.isLoginUserMobileLive ?: false
        } else {
            false
        }
        arEffectHelper = PkGrabBearEffectHelper(isAnchor)
        registGrabBearNotify()
        delayCheckUpdate()
    }

    private fun delayCheckUpdate() {
        RxUtils.dispose(updatePkInfoReq)
        // Any earlier check is disposed first, so at most one delayed check is pending. The 500 ms
        // timer gives a broadcast the chance to arrive first.
        updatePkInfoReq = Flowable.timer(500, TimeUnit.MILLISECONDS)
                .flatMapCompletable {
                    val bearNotify = CoreFactory.getCore(IPkBearCore::class.java)?.grabBearInfo
                    when {
                        // Nothing is cached in the core or held here, so an update request is
                        // sent. Result 0 completes and any other result errors. retry(3)
                        // resubscribes up to three more times, which makes four attempts at most.
                        // No other response field is read here.
                        bearNotify == null && currentGrabBearInfo == null -> {
                            MLog.info(TAG, "checkUpdate no cache, send req")
                            val req = PkGrabBearProtocol.GrabBearUpdatePkInfoReq()
                            CoreFactory.getEntCore()
                                    .sendAsFlowable(PkGrabBearProtocol.GrabBearUpdatePkInfoRsp::class.java, req)
                                    .subscribeOn(Schedulers.io())
                                    .flatMapCompletable { rsp ->
                                        if (rsp.result == 0) {
                                            Completable.complete()
                                        } else {
                                            Completable.error(Throwable("service response error"))
                                        }
                                    }
                                    .retry(3)
                        }
                        // A cached broadcast exists in the core. It is parsed and applied on the
                        // main thread, because onGrabBearChange drives the view.
                        bearNotify != null -> {
                            MLog.info(TAG, "check cache, use cache:$bearNotify")
                            val bearInfo = PkGrabBearInfo.parse(bearNotify)
                            Completable.create {
                                onGrabBearChange(bearInfo)
                                it.onComplete()
                            }.subscribeOn(AndroidSchedulers.mainThread())
                        }
                        else -> {
                            MLog.info(TAG, "check cache, use cache")
                            Completable.complete()
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(Action {
                    MLog.info(TAG, "updatePkInfo success")
                }, Consumer {
                    MLog.error(TAG, "updatePkInfo error", it)
                })
    }

    private fun registGrabBearNotify() {
        RxUtils.dispose(bearBroadCast)
        // Parsing happens on the io scheduler and delivery on the main thread. An error ends this
        // subscription after logging, and nothing here re-registers it.
        bearBroadCast = CoreFactory.getEntCore()
                .registerBroadcast(PkGrabBearProtocol.GrabBearBroadCast::class.java)
                .subscribeOn(Schedulers.io())
                .map {
                    MLog.info(TAG, "receive GrabBearNotify:$it")
                    PkGrabBearInfo.parse(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    //成功获取notify通知，取消掉所有的超时主动请求
                    updatePkInfoReq?.let {
                        // The field is cleared before disposing, so later broadcasts find null and
                        // skip this step.
                        updatePkInfoReq = null
                        it.dispose()
                    }
                    onGrabBearChange(it)
                }, Consumer {
                    MLog.error(TAG, "registGrabBearNotify error", it)
                })
    }

    /**
     * 游戏数据发生变化
     * @param newGrabBearInfo
     */
    internal fun onGrabBearChange(newGrabBearInfo: PkGrabBearInfo) {
        MLog.info(TAG, "onGrabBearChange")
        val oldGrabBearInfo = currentGrabBearInfo
        MLog.info(TAG, "currentGrabBearInfo===" + currentGrabBearInfo)
        // Stale states are dropped: a serverTime strictly below the kept one is ignored, and an
        // equal one is applied. Example: with old 100, new 99 is dropped and new 100 goes through.
        // With no kept state the comparison is against -1.
        if (newGrabBearInfo.serverTime < (oldGrabBearInfo?.serverTime ?: -1)) {
            MLog.info(TAG, "invalid grabBearInfo, newServerTime:" + newGrabBearInfo.serverTime + "," +
                    " oldServerTime:" + oldGrabBearInfo?.serverTime);
            return
        }
        // Stored before the round -1 check, so an invalid-round state still becomes the baseline
        // for the next comparison.
        currentGrabBearInfo = newGrabBearInfo
        if (newGrabBearInfo.round == -1) {
            MLog.info(TAG, "invalid grabBearInfo")
            return
        }
        //显示状态发生变化
        val isShow = newGrabBearInfo.isShow
        // Visibility is only pushed on the first state or when isShow toggles.
        if (oldGrabBearInfo == null || isShow != oldGrabBearInfo.isShow) {
            MLog.info(TAG, "showState change new:" + newGrabBearInfo.isShow + ", old:" + oldGrabBearInfo?.isShow)
            view.setRootVisibility(newGrabBearInfo.isShow)
        }
        // The AR effect URL is pushed on every accepted state, whether or not it changed.
        arEffectHelper?.setAnchorArEffectUrl(newGrabBearInfo.arEffectUrl)
        val round = newGrabBearInfo.round
        //第一次进入房间  或者是  轮次发生变化
        if (oldGrabBearInfo == null || round != oldGrabBearInfo.round) {
            MLog.info(TAG, "round change==new:" + newGrabBearInfo.round + " old:" + oldGrabBearInfo?.round)
            // Round 0 shows the prepare views, rounds 1 to 3 switch round and round 4 settles.
            // Other values change nothing here. Rounds 1 to 3 require a non-null currentRound, and
            // the !! throws otherwise.
            when (newGrabBearInfo.round) {
                0 -> {
                    //准备中
                    view.setPrepareViews()
                }
                1, 2, 3 -> onRoundSwitch(newGrabBearInfo.currentRound!!)
                4 -> onGrabBearSettle()
            }
        } else if (newGrabBearInfo.isInPkState) {
            val currentRound = newGrabBearInfo.currentRound
            if (currentRound != null) {
                if (currentRound.phase != oldGrabBearInfo.currentRound?.phase) {
                    //当前轮内状态发生变化
                    onRoundStateChange(currentRound)
                } else if (currentRound.phase == 2) {
                    if (currentRound.winnerChosen != oldGrabBearInfo.currentRound?.winnerChosen) {
                        //当前轮内状态未变化在要牌阶段,选牌状态发生变化
                        MLog.info(TAG, "当前轮内状态未变化在要牌阶段,选牌状态发生变化")
                        dealChoosingMsg(currentRound, true)
                    }
                }
            }
        }
        //展示iconView卡片数量
        val selfGiftNum = newGrabBearInfo.currentRound?.selfGiftNum ?: 0
        val otherGiftNum = newGrabBearInfo.currentRound?.otherGiftNum ?: 0
        updateRoundGiftNum(selfGiftNum, otherGiftNum)
        //桌面牌数发生变化
        val newCarNum = newGrabBearInfo.currentRound?.carNum
        val oldCarNum = oldGrabBearInfo?.currentRound?.carNum
        // Any difference counts as a change, including null against a number when a round appears
        // or disappears.
        if (newCarNum != oldCarNum) {
            MLog.info(TAG, "桌面牌数发生变化==new:" + newGrabBearInfo.currentRound + " old:" + oldGrabBearInfo?.currentRound)
            // First state, no previous round, or an empty table before: the mid and side cards are
            // laid out directly without animation.
            if (oldGrabBearInfo == null || oldGrabBearInfo.currentRound == null || oldCarNum == 0) {
                //如果是游戏中途刚进入房间或者说游戏第一轮
                MLog.info(TAG, "游戏第一轮开始或者中途刚进入房间")
                newGrabBearInfo.currentRound?.let {
                    view.setMidCard(it.carNum, it.visibleCard)
                    view.setLeftRightCards(it.selfCards, it.otherCards)
                }
            } else {
                MLog.info(TAG, "桌面牌数发生变化,如果不是平局就飞到两侧===" + newGrabBearInfo.currentRound?.roundResult)
                //如果是平局就隐藏选中牌
                dealMidCardNumChange(newGrabBearInfo.currentRound, oldGrabBearInfo.currentRound)
            }
            // Box sizes are recomputed after every table-count change, whichever branch drew the
            // cards.
            newGrabBearInfo.currentRound?.let {
                //那么只要发生了桌面牌数变化就要检查两侧的羊数量
                checkSheepSize(it.selfCards, it.otherCards)
            }
        }
        // The popup is shown when it is valid and this is a first state, a new round or a changed
        // popWin value. An unchanged popWin is not shown again.
        if (newGrabBearInfo.isPopWinValid) {
            if (oldGrabBearInfo == null || round != oldGrabBearInfo.round || newGrabBearInfo.popWin != oldGrabBearInfo.popWin) {
                showPopWin(newGrabBearInfo.popWin)
            }
        }
    }

    /**
     * 处理桌面牌数量发生变化
     * @param newRoundInfo
     * @param oldRoundInfo
     */
    private fun dealMidCardNumChange(newRoundInfo: PkGrabBearRoundInfo?, oldRoundInfo: PkGrabBearRoundInfo?) {
        // A known round result decides alone and returns early. A draw drops the first mid card,
        // and a win or loss animates one card to a side. With no result, the code falls through to
        // the count difference.
        val roundResult = newRoundInfo?.roundResult
        if (null != roundResult) {
            when (roundResult) {
                //平局 中间选中牌隐藏
                PkGrabBearInfo.Result.DRAW -> {
                    MLog.info(TAG, "平局隐藏选中牌");
                    view.removeMidFirstCard()
                    return
                }

                //胜利|失败 选中牌飞到对应一侧
                PkGrabBearInfo.Result.WIN, PkGrabBearInfo.Result.LOSE -> {
                    animMove(newRoundInfo, oldRoundInfo)
                    return
                }
            }
        }
        //新旧数量之差。
        val offSetWinCount = (oldRoundInfo?.carNum ?: 0) - (newRoundInfo?.carNum ?: 0)
        MLog.info(TAG, "切换轮次的时候，carNum发生变化 ==${offSetWinCount}")
        //如果只相差一个数量的话 只做单卡牌动画
        when {
            offSetWinCount == 1 -> {
                animMove(newRoundInfo, oldRoundInfo)
            }
            offSetWinCount > 1 -> {
                //不止相差一个数量的话 那么也刷新下两侧牌
                if (newRoundInfo != null) {
                    for (index in 1..offSetWinCount) {
                        view.removeMidFirstCard()
                    }
                    view.setLeftRightCards(newRoundInfo.selfCards, newRoundInfo.otherCards)
                }
            }
        }
        MLog.info(TAG, "none")
    }

    /**
     * 单卡牌动画
     */
    private fun animMove(newInfo: PkGrabBearRoundInfo?, oldInfo: PkGrabBearRoundInfo?) {
        newInfo?.let {
            if ((it.selfCards?.size ?: 0) - (oldInfo?.selfCards?.size ?: 0) == 1) {
                //新的左边手牌比旧的多 说明是加牌了
                it.selfCards ?: return
                if (it.selfCards!!.isEmpty())
                    return
                view.onCardChange(it.selfCards!!.lastIndex, it.selfCards!!.last(), true, it.roundIndex == 4)
            }
            if ((it.otherCards?.size ?: 0) - (oldInfo?.otherCards?.size ?: 0) == 1) {
                //新的右边手牌比旧的多 说明是加牌了
                it.otherCards ?: return
                if (it.otherCards!!.isEmpty())
                    return
                view.onCardChange(it.otherCards!!.lastIndex, it.otherCards!!.last(), false, it.roundIndex == 4)
            }
        }
    }

    /**
     * 每一次桌面发生变化的时候，就会检查两侧羊的数量
     */
    private fun checkSheepSize(selfCards: List<PkGrabBearRoundInfo.CardInfo>?, otherCards: List<PkGrabBearRoundInfo.CardInfo>?) {
        var selfBearValue = 0
        selfCards?.forEach {
            if (it.isShow == 2) {
                selfBearValue += it.card
            }
        }
        var otherBearValue = 0
        otherCards?.forEach {
            if (it.isShow == 2) {
                otherBearValue += it.card
            }
        }
        view.setBearBoxSize(selfBearValue, otherBearValue)
    }

    /**
     * 新的轮次
     */
    private fun onRoundSwitch(roundInfo: PkGrabBearRoundInfo) {
        MLog.info(TAG, "onRoundSwitch==$roundInfo")
        // Indexes 1 to 3 get a numbered title, and any other index gets the generic title.
        val roundText =
            when (roundInfo.roundIndex) {
                1 -> "第一轮"
                2 -> "第二轮"
                3 -> "第三轮"
                else -> "抓抓乐"
            }
        view.setGrabBearStep(roundText)
        view.showLoopMsg(R.string.grab_bear_pk_msg1, R.string.grab_bear_pk_msg2, R.string.grab_bear_pk_msg3)
        //更新当前时间
        updateRoundRemainingTime(roundInfo.remainingTime, roundInfo.duration)
    }


    /**
     * 当前轮内状态发生变化
     */
    private fun onRoundStateChange(roundInfo: PkGrabBearRoundInfo) {
        MLog.info(TAG, "onRoundStateChange==$roundInfo")
        view.hideResult()
        if (roundInfo.phase == 2) {
            dealChoosingMsg(roundInfo)
            updateRoundRemainingTime(roundInfo.remainingTime, roundInfo.duration)
        }
    }

    /**
     * 更新当前轮剩余时间
     * @param remainingTime
     * @param duration
     */
    private fun updateRoundRemainingTime(remainingTime: Long, duration: Long) {
        MLog.info(TAG, "updateRoundRemainingTime===remainingTime=" + remainingTime + "  duration=" + duration)
        // A zero remaining time or duration skips the timer update, so the view keeps its previous
        // timer.
        if (remainingTime == 0L || duration == 0L) return
        view.onUpdateTimer(remainingTime, duration)
    }


    /**
     * 更新当前轮礼物数
     * @param selfNum
     * @param otherNum
     */
    private fun updateRoundGiftNum(selfNum: Int, otherNum: Int) {
        MLog.info(TAG, "updateRoundGiftNum  selfNum=" + selfNum + " otherNum=" + otherNum)
        view.setGiftNum(selfNum, otherNum)
    }

    /**
     * 显示当前桌面牌要牌弹窗
     */
    private fun showPopWin(popWin: Int) {
        MLog.info(TAG, "showPopWin:$popWin")
        if (popWin <= 3 && isAnchor) {
            currentGrabBearInfo?.let {
                val round = it.currentRound
                // Uses the round's remaining time in phase 2 when it is positive, and falls back
                // to 10 otherwise. Example: phase 1 gives 10.
                val remainSec =
                        if (round != null && round.phase == 2 && round.remainingTime > 0) round.remainingTime
                        else 10L

                round?.let {
                    val midCardNum = it.firstCardNumber
                    val roundIndex = currentGrabBearInfo!!.round
                    MLog.info(TAG, "showChooseBear $midCardNum, round:$roundIndex")
                    view.showChooseCard(it.roundResult, roundIndex, midCardNum, remainSec)
                }
            }
        }
    }


    /**
     * 游戏结算
     */
    private fun onGrabBearSettle() {
        MLog.info(TAG, "onGrabBearSettle")
        view.setGrabBearStep("结 束")
        view.showLoopMsg(R.string.grab_bear_pk_result_tip)
        val result = currentGrabBearInfo!!.result
        val selfCardSum = currentGrabBearInfo!!.selfCardSum
        val otherCardSum = currentGrabBearInfo!!.otherCardSum
        val bonus = currentGrabBearInfo!!.bonus
        view.showResult(result, selfCardSum, otherCardSum, bonus)
        //如果我方牌数之和超过20 熊逃跑特效
        if ((currentGrabBearInfo?.selfCardSum ?: 0) > MAX_CARD_NUM) {
            MLog.info(TAG, "onGrabBearSettle selfCardSum more than 20")
            view.getLeftEffectAnimView()?.let { animView ->
                arEffectHelper?.showBearRunAwayEffect(animView, isAnchor, Runnable {
                    view.clearBearBox(true)
                })
            }
        }
        //如果对方牌数之和超过20 熊逃跑特效
        if ((currentGrabBearInfo?.otherCardSum ?: 0) > MAX_CARD_NUM) {
            MLog.info(TAG, "onGrabBearSettle other CardSum more than 20")
            view.getRightEffectAnimView()?.let { animView ->
                arEffectHelper?.showBearRunAwayEffect(animView, runnableAfterSvgaComplete = Runnable {
                    view.clearBearBox(false)
                })
            }
        }
        view.openAllCards()
    }

    /**
     * 根据本轮结果和选牌状态更新轮播提示
     */
    private fun dealChoosingMsg(roundInfo: PkGrabBearRoundInfo, isChoseChange:Boolean = false) {
        MLog.info(TAG, "dealChoosingMsg====roundInfo:$roundInfo")
        when (roundInfo.roundResult) {
            PkGrabBearInfo.Result.WIN -> {
                when (roundInfo.winnerChosen) {
                    1 -> {
                        MLog.info(TAG, "我方胜，要牌已选择 round==${roundInfo.roundIndex}");
                        when (roundInfo.roundIndex) {
                            1, 2 -> view.showLoopMsg(R.string.grab_bear_chose_win)
                            3 -> view.showLoopMsg(R.string.grab_bear_chose_last_win)
                            else -> {
                            }
                        }
                    }
                    2 -> {
                        when (roundInfo.roundIndex) {
                            1, 2 -> view.showLoopMsg(R.string.grab_bear_chose_lose)
                            3 -> view.showLoopMsg(R.string.grab_bear_chose_last_lose)
                            else -> {
                            }
                        }
                    }
                    //否则要牌方还未选牌
                    else -> {
                        view.showLoopMsg(R.string.grab_bear_choosing_win)

                    }
                }
            }
            PkGrabBearInfo.Result.LOSE -> {
                when (roundInfo.winnerChosen) {
                    // Under LOSE the values are mirrored: winnerChosen 1 shows the lose texts and
                    // 2 shows the win texts, the reverse of the WIN branch.
                    1 -> {
                        MLog.info(TAG, "对方胜，要牌已选择 round==${roundInfo.roundIndex}");
                        when (roundInfo.roundIndex) {
                            1, 2 -> view.showLoopMsg(R.string.grab_bear_chose_lose)
                            3 -> view.showLoopMsg(R.string.grab_bear_chose_last_lose)
                            else -> {
                            }
                        }
                    }
                    2 -> {
                        when (roundInfo.roundIndex) {
                            1, 2 -> view.showLoopMsg(R.string.grab_bear_chose_win)
                            3 -> view.showLoopMsg(R.string.grab_bear_chose_last_win)
                            else -> {
                            }
                        }
                    }
                    else -> {
                        view.showLoopMsg(R.string.grab_bear_choosing_lose)
                    }
                }
            }
            PkGrabBearInfo.Result.DRAW -> {
                //平局要选牌
                if (!isChoseChange) {
                    view.showLoopMsg(R.string.grab_bear_choosing_draw)
                }
            }
        }
    }


    /**
     * Clearing the kept state makes a later onCreate treat its first state as a fresh entry. Both
     * subscriptions are disposed, so no callback reaches the view afterwards.
     */
    fun onDestroy() {
        onEventUnBind()
        currentGrabBearInfo = null
        updatePkInfoReq?.dispose()
        bearBroadCast?.dispose()
        arEffectHelper?.release()
    }

}
