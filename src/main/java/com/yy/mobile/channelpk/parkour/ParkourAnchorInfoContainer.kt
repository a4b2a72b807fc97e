/*
 * Shows up to four anchor panels in a parkour game, with each anchor's number, uid, offline state
 * and score. It keeps a list of uids that have a video stream, seeded at construction and then
 * updated by stream events. Each change redraws from the game state last passed to setAnchorInfo.
 * Events are subscribed only while the view is attached to a window.
 */
package com.yy.mobile.channelpk.parkour

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamArriveCompatEvent
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamStopCompatEvent
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.mobilelive.IMobileLiveCore

class ParkourAnchorInfoContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * An anchor in this list is shown online even if the game state says it is not living.
     */
    private val videoStreamUids = mutableListOf<Long>()
    /**
     * Last state given to setAnchorInfo; while it is null, stream events redraw nothing.
     */
    private var currentGameInfo: ParKourProtocol.GameStateRsp? = null

    init {
        View.inflate(context, R.layout.parkour_anchor_info_container, this)
        // Seeds the list with streams already playing, so panels drawn before any arrive event are
        // correct.
        val instance = VideoStreamCompat.getInstance()
        val videoUids = instance.videoUids
        videoStreamUids.addAll(videoUids)
        // 当前登录用户在开播时，把自己加入到videoStreamUids
        if (LoginUtil.isLogined()) {
            val core = CoreFactory.getCore(IMobileLiveCore::class.java)
            if (core != null && core.isLoginUserMobileLive) {
                videoStreamUids.add(LoginUtil.getUid())
            }
        }
    }

    /**
     * A null rsp is stored but changes no panel. Anchors with an index outside 1 to 4 are skipped,
     * and panels missing from rsp keep their old values.
     */
    fun setAnchorInfo(rsp: ParKourProtocol.GameStateRsp?) {
        currentGameInfo = rsp
        rsp?.let { gameInfo ->
            gameInfo.anchors?.let { anchors ->
                for (anchorInfo in anchors) {
                    when (anchorInfo.index) {
                        1 -> setSingleAnchorInfo(findViewById(R.id.pv_anchor_a), 1, anchorInfo, gameInfo.status)
                        2 -> setSingleAnchorInfo(findViewById(R.id.pv_anchor_b), 2, anchorInfo, gameInfo.status)
                        3 -> setSingleAnchorInfo(findViewById(R.id.pv_anchor_c), 3, anchorInfo, gameInfo.status)
                        4 -> setSingleAnchorInfo(findViewById(R.id.pv_anchor_d), 4, anchorInfo, gameInfo.status)
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Offline only when the anchor is not living and has no stream. Example: isLiving false with a
     * stream present is shown online.
     */
    private fun setSingleAnchorInfo(anchorInfoView: ParkourAnchorInfoView?, index: Int, anchorInfo: ParKourProtocol.GameAnchorInfo
                                    , gameStatus: ParKourProtocol.GameStatus) {
        anchorInfoView?.apply {
            val hasVideoStream = videoStreamUids.contains(anchorInfo.uid)
            seqNum = index
            anchorUid = anchorInfo.uid
            offline = !anchorInfo.isLiving && !hasVideoStream
            // ready 状态的时候不显示分数
            if(ParKourProtocol.GameStatus.READY == gameStatus)  {
                // A null score hides it in the READY state.
                score = null
            } else {
                score = anchorInfo.score
            }
        }
    }

    @BusEvent(busType = 1, busName = "FlowRxBus")
    fun onVideoStreamArrive(videoStreamArriveCompatEvent: VideoStreamArriveCompatEvent) {
        val newUid = videoStreamArriveCompatEvent.uid
        // Redraws only when the list changes, so a repeated arrive event for the same uid does
        // nothing.
        if(!videoStreamUids.contains(newUid)) {
            videoStreamUids.add(newUid)
            MLog.info(TAG, "onVideoStreamArrive->uidList:$videoStreamUids, gameInfo:$currentGameInfo")
            setAnchorInfo(currentGameInfo)
        }
    }

    @BusEvent(busType = 1, busName = "FlowRxBus")
    fun onVideoStreamStopCompatEvent(videoStopEvent: VideoStreamStopCompatEvent) {
        val removedUid = videoStopEvent.uid
        // A stop event for an unknown uid causes no redraw.
        if(videoStreamUids.contains(removedUid)) {
            videoStreamUids.remove(removedUid)
            MLog.info(TAG, "onVideoStreamStop->uidList:$videoStreamUids, gameInfo:$currentGameInfo")
            setAnchorInfo(currentGameInfo)
        }
    }

    /**
     * Created on first attach and reused when the view is attached again.
     */
    private var mEventBinder: `ParkourAnchorInfoContainer$$EventBinder`? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mEventBinder == null) {
            mEventBinder = `ParkourAnchorInfoContainer$$EventBinder`()
        }
        // Binding on attach and unbinding on detach means a detached container gets no stream
        // events and its list can miss changes made meanwhile.
        mEventBinder!!.bindEvent(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mEventBinder?.unBindEvent()
    }

    companion object {
        const val TAG = "ParkourAnchorInfoContainer"
    }
}
