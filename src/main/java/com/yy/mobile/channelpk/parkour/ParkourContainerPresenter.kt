/*
 * Drives a live-room racing game panel from server game-state messages. onViewCreated records the
 * anchor role and the current channel, builds the helpers, then applies a cached or requested
 * state and subscribes to state broadcasts. Every state passes through onGameStateChange, which
 * drops failed or older states, schedules re-requests, and either starts the ready, running or
 * bonus handling or closes the plugin. Helpers live in a map keyed by class and are reached
 * through getHelper. Bus events hide or restore the panel on channel leave and rejoin, and
 * re-request state after the network recovers. onDestroy clears the helpers and disposes both
 * subscriptions.
 */
package com.yy.mobile.channelpk.parkour

import android.text.TextUtils
import android.view.View
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.parkour.core.IParkourCore
import com.yy.mobile.channelpk.parkour.helper.BaseParkourHelper
import com.yy.mobile.channelpk.parkour.helper.ParKourAnchorVideoHelper
import com.yy.mobile.channelpk.parkour.helper.ParKourGiftHelper
import com.yy.mobile.channelpk.parkour.helper.ParKourOfHelper
import com.yy.mobile.channelpk.parkour.helper.ParKourResourceHelper
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.core.CoreFactory
import com.yymobile.core.channel.ChannelInfo
import com.yymobile.core.mobilelive.IMobileLiveCore
import com.yymobile.core.utils.IConnectivityCore
import com.yymobile.liveapi.parkour.IParkourPlayApi
import com.yymobile.liveapi.parkour.ParkourVideoRect
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ParkourContainerPresenter : MvpPresenter<ParkourContainerComponent>() {
    companion object {
        const val TAG = "ParkourContainerPresenter"

        /**
         * Maps a server anchor index to a position in the rect list from ParkourVideoRectUtils.
         * For example, index 2 maps to rect 2 and index 3 maps to rect 1. setSubVideoRectList
         * skips any index not in this map.
         */
        val POS_BUZ_SEAT_MAP = mutableMapOf<Int, Int>(
                1 to 0,
                2 to 2,
                3 to 1,
                4 to 3
        )
    }

    /**
     * Holds the pending one-shot state request; it is disposed before each new request, so at most
     * one is outstanding.
     */
    private var gameStateReq: Disposable? = null
    private var gameStateNotify: Disposable? = null


    /**
     * Holds the last accepted state. Its serverTime is the floor for later states, and null means
     * no state has been applied yet.
     */
    private var currentGameState: ParKourProtocol.GameStateRsp? = null
    /**
     * Holds at most one helper per class, because createHelper skips classes that are already
     * present.
     */
    private val parkourHelpers = mutableMapOf<Class<out BaseParkourHelper>, BaseParkourHelper>()

    /**
     * Becomes true only once first-join setup has run with a non-null channelAnchor; until then
     * every accepted state retries that setup.
     */
    private var hasFirstJoinRunning = false
    private var isAnchor = false
    private var currentChannelInfo: ChannelInfo? = null
    /**
     * Reused buffer handed to IParkourPlayApi; it is cleared and refilled on each
     * setSubVideoRectList call.
     */
    private val list = mutableListOf<ParkourVideoRect>()

    /**
     * Order matters here. isAnchor must be set before createHelpers, because it decides whether
     * the video helper exists. Helpers must exist before checkGameState, which can reach them
     * synchronously through a cached state.
     */
    fun onViewCreated() {
        isAnchor = isAnchor()
        currentChannelInfo = ChannelApi.Factory.get().currentChannelInfo
        createHelpers()
        checkGameState()
    }

    /**
     * 校验是否需要拉取祖冲状态
     */
    private fun checkGameState() {
        // Drops any earlier broadcast subscription so that repeated calls do not stack listeners.
        RxUtils.dispose(gameStateNotify)
        val cacheState = CoreFactory.getCore(IParkourCore::class.java).getParkourState()
        // A cached state is applied at once; otherwise a request is sent. In both cases the
        // broadcast subscription follows.
        if (cacheState == null) {
            requestGameState()
        } else {
            onGameStateChange(cacheState)
        }
        gameStateNotify = CoreFactory.getEntCore().registerBroadcast(ParKourProtocol.GameStateRsp::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "receive gameState change")
                    onGameStateChange(it)
                }, RxUtils.errorConsumer("$TAG-checkGameState"))
    }

    /**
     * 请求祖冲状态
     */
    private fun requestGameState(
            delay: Long = 0L,
            retry: Long = 0L,
            errorConsumer: Consumer<Throwable>? = null
    ) {
        RxUtils.dispose(gameStateReq)
        val error = errorConsumer ?: RxUtils.errorConsumer("$TAG-requestGameState")
        // With delay > 0 the request first waits that many seconds. retry resubscribes up to that
        // many times on error before the error consumer runs; for example, after network recovery
        // the call waits 5 s and allows 3 retries.
        gameStateReq = if (delay > 0) {
            Single.timer(delay, TimeUnit.SECONDS)
                    .flatMap {
                        MLog.info(TAG, "delay requestGameState->$delay")
                        CoreFactory.getCore(IParkourCore::class.java).reqParkourState()
                    }
        } else {
            CoreFactory.getCore(IParkourCore::class.java).reqParkourState()
        }.retry(retry)
                .subscribe({
                    MLog.info(TAG, "requestGameState success")
                    onGameStateChange(it)
                }, error)
    }

    private fun onGameStateChange(newGameState: ParKourProtocol.GameStateRsp) {
        MLog.info(TAG, "onGameStateChange->$newGameState")
        // A state with result false is ignored entirely, so no heartbeat is scheduled from it.
        if (!newGameState.result) {
            return
        }
        val oldState = currentGameState
        val oldServerTime = oldState?.serverTime ?: 0L
        // Rejects out-of-order states. An equal serverTime passes, so a repeated state is
        // processed again; with no prior state the floor is 0.
        if (oldServerTime > newGameState.serverTime) {
            MLog.info(TAG, "gameStateChange but cached state newer than current")
            return
        }
        currentGameState = newGameState
        //开启状态轮询
        doHeartBeat(newGameState)
        view?.setAnchorInfo(newGameState)
        // First-join setup runs when there is no prior state, or when an earlier attempt lacked
        // channelAnchor.
        if (oldState == null || !hasFirstJoinRunning) {
            onFirstJoinParkour(newGameState)
        }
        // NONE closes the plugin whatever the previous status was. Other statuses call a
        // transition handler only when the status differs from the old one.
        if (newGameState.status == ParKourProtocol.GameStatus.NONE) {
            //关闭玩法
            closePlugin()
        } else if (oldState?.status != newGameState.status) {
            //状态变化
            when (newGameState.status) {
                ParKourProtocol.GameStatus.READY -> onParkourToReady(newGameState)
                ParKourProtocol.GameStatus.RUNNING -> onParkourToRunning(newGameState)
                ParKourProtocol.GameStatus.BONUS -> onParkourToBonus(newGameState)
                else -> {
                }
            }
        } else {
            // A repeated RUNNING state updates the track helper too, whereas the transition into
            // RUNNING passes false.
            if (newGameState.status == ParKourProtocol.GameStatus.RUNNING) {
                //运行状态通知
                updateTrackInfo(newGameState)
            }
        }
    }

    /**
     * 主播和下钯页定时刷新状态
     */
    private fun doHeartBeat(gameStateInfo: ParKourProtocol.GameStateRsp) {
        // Polling happens only for anchors, or for anyone in BONUS. The delay is 10 s when
        // countDown ≤ 0, else countDown + 5 s; for example, countDown 30 gives 35 s. Each accepted
        // state reschedules, and requestGameState disposes the previous request, so only the
        // latest poll is pending.
        if (isAnchor || gameStateInfo.status == ParKourProtocol.GameStatus.BONUS) {
            val delay = if (gameStateInfo.countDown <= 0) {
                10L
            } else {
                gameStateInfo.countDown + 5L
            }
            // For an anchor outside BONUS, a failed poll is only logged. A failed poll in BONUS
            // closes the plugin.
            val errorConsumer = if (isAnchor && gameStateInfo.status != ParKourProtocol.GameStatus.BONUS) {
                emptyErrorConsumer
            } else {
                closePluginErrorConsumer
            }
            requestGameState(delay, errorConsumer = errorConsumer)
        }
    }

    /**
     * 第一次进入玩法或者第一次跑步
     */
    private fun onFirstJoinParkour(gameStateInfo: ParKourProtocol.GameStateRsp) {
        MLog.info(TAG, "onFirstJoinParkour")
        val resUrl = gameStateInfo.resUrl
        // resUrl values are cast to String?. A missing key gives null, and then no logo is shown.
        val logoUrl = resUrl["logoUrl"] as String?
        MLog.info(TAG, "showLogo:$logoUrl")
        if (!TextUtils.isEmpty(logoUrl)) {
            view?.showLogo(logoUrl!!)
        }
        val anchorInfoLocal = gameStateInfo.channelAnchor
        // Without channelAnchor nothing is initialised and hasFirstJoinRunning stays false, so the
        // next state tries again.
        if (anchorInfoLocal != null) {
            val anchors = gameStateInfo.anchors
            if (anchors != null) {
                //初始化跑道数据
                getHelper(ParKourOfHelper::class.java)?.initTrackInfo(gameStateInfo)
                //初始化跑道人
                getHelper(ParKourAnchorVideoHelper::class.java)?.setAnchors(anchorInfoLocal, anchors)
            }
            // Runs even when anchors is null, in which case an empty list is sent.
            setSubVideoRectList(gameStateInfo.anchors)
            hasFirstJoinRunning = true
        }
    }

    /**
     * 按主播座位生成子视频区域并下发
     */
    private fun setSubVideoRectList(anchorList: List<ParKourProtocol.GameAnchorInfo>?) {
        list.clear()
        val mSubVideoRectList = ParkourVideoRectUtils.getVideoRectFList()
        anchorList?.forEach {
            val uid = it.uid
            // For example, an anchor with index 3 maps to seat 1 and takes mSubVideoRectList[1].
            val index = POS_BUZ_SEAT_MAP[it.index]
            if (index != null) {
                val rectF = mSubVideoRectList[index]
                list.add(ParkourVideoRect(uid, rectF))
            }
        }
        CoreApiManager.getInstance().getApi(IParkourPlayApi::class.java)?.setSubVideoRect(list)
    }

    /**
     * 切换到准备状态
     */
    private fun onParkourToReady(gameStateInfo: ParKourProtocol.GameStateRsp) {
        //显示倒计时
        view?.showParkourReady(gameStateInfo.countDown)
        // Clears any AR effect when the game enters the ready state.
        getHelper(ParKourResourceHelper::class.java)?.clearArEffect()
    }

    /**
     * 切换到运行状态
     */
    private fun onParkourToRunning(gameStateInfo: ParKourProtocol.GameStateRsp) {
        MLog.info(TAG, "onParkourToRunning set anchorInfo")
        //显示倒计时
        view?.showParkourRunning(gameStateInfo.countDown)
        //更新跑道数据
        updateTrackInfo(gameStateInfo, false)
        getHelper(ParKourResourceHelper::class.java)?.clearArEffect()
    }

    /**
     * When updateOfTrack is false, the track helper update is skipped and only the colour-gun
     * check runs.
     */
    private fun updateTrackInfo(gameStateInfo: ParKourProtocol.GameStateRsp, updateOfTrack: Boolean = true) {
        //更新数据
        val anchors = gameStateInfo.anchors
        if (anchors != null) {
            // With fewer than four anchors, the whole update is skipped, including the colour gun.
            if (anchors.size < 4) {
                MLog.info(TAG, "updateTrackInfo anchors size < 4")
                return
            }
            //更新跑道数据
            if (updateOfTrack && gameStateInfo.beginRun) {
                // The track helper is updated only once beginRun is set.
                getHelper(ParKourOfHelper::class.java)?.updateTrackInfo(gameStateInfo)
            }
            val channelAnchor = gameStateInfo.channelAnchor
            // The gun is shown only when the flag is set and colorGunUrl is non-empty.
            if (channelAnchor != null && channelAnchor.showColorGun) {
                val colorGunUrl = gameStateInfo.resUrl["colorGunUrl"] as String?
                MLog.info(TAG, "showColorGun->$colorGunUrl")
                if (!TextUtils.isEmpty(colorGunUrl)) {
                    view?.showAnchorGun(gameStateInfo.channelAnchor!!.circleNums, colorGunUrl!!)
                }
            }
        }
    }

    /**
     * 切换到下钯状态
     */
    private fun onParkourToBonus(gameStateInfo: ParKourProtocol.GameStateRsp) {
        MLog.info(TAG, "onParkourToBonus showBonusInfo")
        if (gameStateInfo.channelAnchor != null) {
            //只有参与过的主播才显示奖励窗
            val showBonusPop = gameStateInfo.extendInfo["downType"] as String? != "1"
            view?.showBonus(gameStateInfo, showBonusPop)
        }
    }

    @BusEvent
    fun onLeaveChannel(event: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        // view?.view is the component's root view; it is hidden rather than removed, so
        // onJoinChannelSuccess can show it again.
        view?.view?.visibility = View.INVISIBLE
        view?.clearLiveRoomBg()
        getHelper(ParKourOfHelper::class.java)?.hideParkourOfTrack()
    }

    @BusEvent
    fun onJoinChannelSuccess(event: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
        // The panel is restored only when both topSid and subSid match the channel recorded in
        // onViewCreated.
        if (event.info.topSid == currentChannelInfo?.topSid && event.info.subSid == currentChannelInfo?.subSid) {
            view?.view?.visibility = View.VISIBLE
            view?.setLiveRoomBg()
            getHelper(ParKourOfHelper::class.java)?.showParkourOfTrack()
        }
    }

    /**
     * 如果网络断开又恢复，则重新拉取活动状态
     */
    @BusEvent
    fun onNetworkChange(event: IConnectivityClient_onConnectivityChange_EventArgs) {
        // Fires only on a change from unavailable to any other state.
        if (event.previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            if (event.currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
                MLog.info(TAG, "receive network change")
                requestGameState(5, 3, closePluginErrorConsumer)
            }
        }
    }

    /**
     * Used where a failed request should end the game: polling in BONUS, and the re-request after
     * network recovery once its retries run out.
     */
    private var closePluginErrorConsumer = Consumer<Throwable> {
        MLog.error(TAG, "closeConsumer", TAG)
        closePlugin()
    }
    private var emptyErrorConsumer = Consumer<Throwable> {
        MLog.error(TAG, "emptyConsumer", TAG)
    }

    fun closePlugin() {
        MLog.info(TAG, "closePlugin")
        ParkourActionDispatcher.closePlugin()
    }

    private fun createHelpers() {
        // The video helper exists only for anchors, so for other users getHelper returns null for
        // it and setAnchors is skipped.
        if (isAnchor) {
            createHelper(ParKourAnchorVideoHelper::class.java)
        }
        createHelper(ParKourResourceHelper::class.java)
        //跑道动画helper
        createHelper(ParKourOfHelper::class.java)
        //礼物飘屏helper
        createHelper(ParKourGiftHelper::class.java)
    }

    private fun createHelper(clazz: Class<out BaseParkourHelper>) {
        if (parkourHelpers.containsKey(clazz)) {
            return
        }
        // newInstance requires a public no-argument constructor. onCreate receives the current
        // view, which may be null, and this presenter.
        val helper = clazz.newInstance()
        parkourHelpers[clazz] = helper
        helper.onCreate(view, this)
    }

    /**
     * 获取helper
     */
    fun <T : BaseParkourHelper> getHelper(
            clazz: Class<T>
    ): T? {
        // Unchecked cast; it returns null when that helper class was never created.
        return parkourHelpers[clazz] as T?
    }

    private fun clearHelpers() {
        MLog.info(TAG, "#clearHelpers")
        val itr = parkourHelpers.values.iterator()
        while (itr.hasNext()) {
            val helper = itr.next()
            helper.onDestroy()
        }
        // Each helper is destroyed first; then the map is emptied so that createHelper could
        // rebuild them.
        parkourHelpers.clear()
    }

    /**
     * 是否是主播
     */
    fun isAnchor(): Boolean {
        // Returns false when the core is unavailable.
        return CoreFactory.getCore(IMobileLiveCore::class.java)?.isLoginUserMobileLive ?: false
    }

    private var mEventBinder: EventBinder? = null
    /**
     * Unbinds only if a binder was ever created.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        if (mEventBinder != null) {
            mEventBinder!!.unBindEvent()
        }
    }

    /**
     * The binder is created once and reused across rebinds.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `ParkourContainerPresenter$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset so that a later session runs first-join setup again.
        hasFirstJoinRunning = false
        clearHelpers()
        RxUtils.dispose(gameStateReq)
        RxUtils.dispose(gameStateNotify)
    }
}
