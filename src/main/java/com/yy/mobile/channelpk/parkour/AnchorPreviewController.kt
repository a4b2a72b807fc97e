/*
 * Forwards this anchor's video to other channels while a parkour PK runs, and then restores normal
 * live mode when it ends. On construction the controller registers itself with
 * StreamPublisherManager so that publish events reach it. A start request that comes before video
 * is publishing is cached and replayed from the video publish-success callback, unless a finish
 * came first. Once video is publishing, the position list becomes a ForwardStreamParam: the other
 * anchors become channels to forward to, and the own entry sets ParkourPkContract.myVideoIndex. A
 * finish runs only once per round, guarded by mHasAlreadyFinished, which each start resets.
 */
package com.yy.mobile.channelpk.parkour

import com.duowan.mobile.livebasebiz.media.IMediaCoreCacheApi
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.parkourpk.ParkourPkContract
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.BuzInfo
import com.yy.mobile.startlive.api.anchor.DefaultPublisherEventHandler
import com.yy.mobile.startlive.api.anchor.LiveBizType
import com.yy.mobile.startlive.api.manager.StreamPublisherManager
import com.yy.mobile.util.log.MLog
import tv.athena.live.api.LiveConfigSwitchCallback
import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.api.stream.param.ForwardStreamParam
import tv.athena.live.streamanagerchor.Publisher
import tv.athena.live.streamanagerchor.bean.LiveConfig

/**
 * 跑酷
 * 在PK期间，主播的视频数据转发到业务服务端的控制器
 * 负责接收上麦消息和业务的转发请求
 */
class AnchorPreviewController : DefaultPublisherEventHandler() {

    companion object {
        private const val TAG = "AnchorPreviewController"

        private const val PARKOUR_PK_LIAN_MAI_TYPE = 95
    }

    /** 已经结束过了，不再处理 */
    private var mHasAlreadyFinished: Boolean = false
    /**
     * Start list kept while video is not yet publishing; null means nothing is waiting.
     */
    private var mCachedPosInfoList: MutableList<AnchorPositionInfo>? = null

    init {
        StreamPublisherManager.getInstance().addPublisherEventHandler(this)
    }

    /**
     * 跑酷PK准备阶段的回调，目前无需处理
     */
    fun onParkourkPrepare() {
    }

    override fun onPublishSuccess(streamType: Int) {
        super.onPublishSuccess(streamType)
        // Read into a local so the null and empty checks and the use all see the same list.
        val cachedPosInfoList = mCachedPosInfoList
        // 2 为视频流
        if (2 == streamType && cachedPosInfoList != null && cachedPosInfoList.isNotEmpty() && !mHasAlreadyFinished) {
            MLog.info(TAG, "video publish success, onMaskedKingPkStart")
            // A copy is handed on and the cache is cleared, so one publish success replays a
            // cached start only once.
            onParkourPkStart(ArrayList(cachedPosInfoList))
            mCachedPosInfoList = null
        }
    }

    /**
     * 跑酷PK开始的回调，需要将视频帧转发到服务端
     * @param anchorInfoList 展示位置信息列表
     */
    fun onParkourPkStart(anchorInfoList: List<AnchorPositionInfo>) {
        // Cleared so that a new round after an earlier finish is handled and its finish can act
        // again.
        mHasAlreadyFinished = false

        val videoState = StreamPublisherManager.getInstance().videoState
        if (videoState != Publisher.VideoState.Publishing) {
            MLog.info(TAG, "has not publish video, cache posInfoList, wait publish success")
            // Copied so that later changes to the caller's list do not reach the cached one.
            mCachedPosInfoList = anchorInfoList.toMutableList()
            return
        }

        MLog.info(TAG, "onParkourPkStart anchorInfoList = $anchorInfoList")

        // Must run before startForwardChannels, because building the param also writes this
        // anchor's seat index into ParkourPkContract.
        val paramForwardChannels = makeTransLianMaiInfoList(anchorInfoList)

        //跑酷 PK开始时，设置 liveType 为 PARK_OUR_PK
        val mediaCore = IMediaCoreCacheApi.getMediaCore()
        mediaCore.liveType = LiveBizType.PARK_OUR_PK
        StreamPublisherManager.getInstance().startForwardChannels(paramForwardChannels)
    }

    /** 生成要转发的频道信息以及其他一些设置，准备转发 */
    private fun makeTransLianMaiInfoList(anchorInfoList: List<AnchorPositionInfo>): ForwardStreamParam {
        val transLianMaiChannels = ForwardStreamParam()

        val list = ArrayList<ChannelNum>()
        for (posInfo in anchorInfoList) {
            // For example, with three anchors where the own entry has index 2, the list gets the
            // two other channels and myVideoIndex becomes 2. If the own uid is absent,
            // myVideoIndex keeps the value it already held.
            if (posInfo.uid == LoginUtil.getUid()) {
                ParkourPkContract.myVideoIndex = posInfo.index
                MLog.info(TAG, "myVideoIndex = ${posInfo.index}")
            } else {
                list.add(ChannelNum(posInfo.sid.toString(), posInfo.ssid.toString()))
            }
        }
        transLianMaiChannels.channelNum = list

        transLianMaiChannels.type = LiveBizType.PARK_OUR_PK.type

        val configSwitchCallback: ParkOurPKLiveConfigSwitchCallbackImpl? = ParkOurPKLiveConfigSwitchCallbackImpl()
        transLianMaiChannels.liveConfigSwitchCallback = configSwitchCallback
        // Called after the loop because generateBuzMap reads the myVideoIndex that the loop just
        // wrote.
        transLianMaiChannels.extraMap = generateBuzMap()
        MLog.info(TAG, "makeTransLianMaiInfoList list = $list")
        return transLianMaiChannels
    }

    private fun generateBuzMap(): Map<String, Any> {
        val buzInfo = BuzInfo(LiveBizType.PARK_OUR_PK.type)

        val seatIdx = ParkourPkContract.myVideoIndex
        // Only a positive index is sent as the seat; zero or a negative index leaves the seat
        // unset and is only logged.
        if (seatIdx > 0) {
            buzInfo.seat = seatIdx
        } else {
            MLog.error("TeamPkLiveController", "[bug] getBuzInfo: invalid seatIdx:%d", seatIdx)
        }

        return buzInfo.generateBuzInfoMap()
    }

    /** 跑酷PK 结束，停止视频分发 */
    fun onParkourPKFinish() {
        // A repeated finish would reset liveType and stop forwarding a second time, so it is
        // ignored.
        if (mHasAlreadyFinished) {
            MLog.warn(TAG, "onParkourPKFinish, but AlreadyFinished, ignore")
            return
        }

        mHasAlreadyFinished = true
        MLog.info(TAG, "onParkourPKFinish")

        //PK结束，恢复常规直播类型
        val mediaCore = IMediaCoreCacheApi.getMediaCore()
        mediaCore.liveType = LiveBizType.NORMAL_LIVE
        StreamPublisherManager.getInstance().stopAllForwardChannels()
    }

    /**
     * 直播配置切换时取第一个配置
     */
    private class ParkOurPKLiveConfigSwitchCallbackImpl : LiveConfigSwitchCallback {
        /**
         * Always picks the first offered config, whatever the others are.
         */
        override fun getLiveConfig(liveConfigs: List<LiveConfig>): LiveConfig? = liveConfigs[0]
    }
}
