/*
 * Places other anchors' video streams into fixed seats of a multi-video view during a parkour PK.
 * onParkourPkStart turns anchor info into (uid, seat) pairs, caches them in mVideoPositions and
 * applies them at once, or later in onViewCreated if the view does not exist yet. While the PK
 * runs, a stream-stop event marks a uid as pending and the next stream-arrive event for that uid
 * sends its seat again from mUidToIndexMap. The video view reads seats back through getSeatByUid,
 * and bus events reach this component only after onEventBind.
 */
package com.yy.mobile.channelpk.parkour

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.R
import com.yy.mobile.liveapi.parkourpk.ParkourPkContract
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.multi.UpdateVideoSeatCallback
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamArriveCompatEvent
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamStopCompatEvent
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.MLog

import tv.athena.util.FP

@DelegateBind(
        presenter = ParkourAnchorPresenter::class
)
class ParkourAnchorComponent : Component<ParkourAnchorPresenter, IParkourAnchorView>(), UpdateVideoSeatCallback {
    /**
     * Null until onViewCreated; every call on it is null-safe, so positions computed earlier are
     * only cached, not lost.
     */
    private var mVideoView: AudienceMultiVideoView? = null
    /**
     * Last computed (uid, seat) list. It is reapplied in onViewCreated and searched by
     * getSeatByUid.
     */
    private var mVideoPositions: List<Pair<Long, Int>>? = null
    /**
     * Uids whose stream stopped during the PK and whose seat must be sent again when the stream
     * returns. A uid stopped twice is listed twice, and one arrive event removes both entries
     * because the loop visits every entry.
     */
    private val mNeedUpdatePosition = mutableListOf<Long>()
    /**
     * Uid-to-seat lookup filled by makeAnchorPosition. Entries are only added or overwritten,
     * never removed here.
     */
    private val mUidToIndexMap = hashMapOf<Long, Int>()

    /**
     * POS_BUZ_SEAT_MAP maps anchor numbers 1 to 4 onto seats, e.g. anchor 2 stays at seat 2 while
     * anchor 3 goes to seat 1.
     */
    companion object {
        private const val TAG = "ParkourAnchorComponent"

        /** 主播序号到视频座位的对应关系 */
        val POS_BUZ_SEAT_MAP: MutableMap<Int, Int> = mutableMapOf(1 to 0, 2 to 2, 3 to 1, 4 to 3)
    }

    /**
     * The layout is inflated without attaching; the container only supplies layout params.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.component_parkour_anchor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVideoView = view.findViewById(R.id.anchor_video_view)
        // Registers this component as the seat source, so the view can call getSeatByUid.
        mVideoView?.setUpdateVideoSeatCallback(this@ParkourAnchorComponent)
        mPresenter.initVideoView(mVideoView)
        // Applies positions cached by an onParkourPkStart that ran before the view existed; does
        // nothing if none are cached.
        tryToUpdateVideoPosition(mVideoPositions)
    }

    /**
     * Example: anchors (A, 1), (self, 2), (C, 3) give [(A, 0), (C, 1)], since the logged-in user
     * is skipped.
     */
    fun onParkourPkStart(anchorInfoList: List<AnchorPositionInfo>) {
        // 1,2,3,4转换为0,1,2,3才能给AudienceMultiVideoView用
        val positions = makeAnchorPosition(anchorInfoList)
        MLog.info(TAG, "update audience video position = $positions")
        // Cached before applying, so onViewCreated and getSeatByUid still see it when the view is
        // null.
        mVideoPositions = positions
        tryToUpdateVideoPosition(positions)
    }

    /**
     * Sends each uid's seat index first, then the whole list as positions. A null or empty list
     * changes nothing.
     */
    private fun tryToUpdateVideoPosition(positions: List<Pair<Long, Int>>?) {
        if (!FP.empty(positions)) {
            positions?.forEach { itemPair ->
                mVideoView?.updateVideoIndex(itemPair.first, itemPair.second)
            }
            mVideoView?.updateVideoPositions(positions)
        }
    }

    @BusEvent(busType = 1, busName = "FlowRxBus")
    fun onVideoStreamArrive(videoStreamArriveCompatEvent: VideoStreamArriveCompatEvent) {
        // Outside a started PK the event is only logged and no uid is reseated.
        if (ParkourPkContract.isParkourPkStarted()) {
            MLog.info(TAG, "onVideoStreamArrive uid = ${videoStreamArriveCompatEvent.uid}")
            // Iterates over a copy because matching entries are removed from the list inside the
            // loop.
            mNeedUpdatePosition.toList().forEach {
                if (videoStreamArriveCompatEvent.uid == it) {
                    val index = mUidToIndexMap[it]
                    // A uid with no mapped seat stays pending for a later arrive event.
                    if (index != null) {
                        MLog.info(TAG, "onVideoStreamArrive uid = $it  index = $index")
                        mVideoView?.updateVideoIndex(it.toLong(), index)
                        mNeedUpdatePosition.remove(it)
                    }
                }
            }
        } else {
            MLog.info(TAG, "onVideoStreamArrive isParkourPkStarted = false")
        }
    }

    @BusEvent(busType = 1, busName = "FlowRxBus")
    fun onVideoStreamStopCompatEvent(videoStopEvent: VideoStreamStopCompatEvent) {
        if (ParkourPkContract.isParkourPkStarted()) {
            MLog.info(TAG, "onVideoStreamStopCompatEvent uid = ${videoStopEvent.uid}")
            // Only records the uid; the seat is sent again when its stream arrives.
            mNeedUpdatePosition.add(videoStopEvent.uid)
        } else {
            MLog.info(TAG, "onVideoStreamStopCompatEvent isParkourPkStarted = false")
        }
    }

    /**
     * Besides returning the pairs, it fills mUidToIndexMap. Anchors whose index is not a key of
     * POS_BUZ_SEAT_MAP are dropped.
     */
    private fun makeAnchorPosition(anchorInfoList: List<AnchorPositionInfo>): List<Pair<Long, Int>> {
        // 1,2,3,4转换为0,1,2,3才能给AudienceMultiVideoView用
        return mutableListOf<Pair<Long, Int>>().also { positions ->
            anchorInfoList.forEach { anchorPositionInfo ->
                if (anchorPositionInfo.uid != LoginUtil.getUid()) {
                    POS_BUZ_SEAT_MAP[anchorPositionInfo.index]?.let {
                        positions.add(Pair(anchorPositionInfo.uid, it))
                        mUidToIndexMap[anchorPositionInfo.uid] = it
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.info(TAG, "onDestroy")
        // Pending uids are dropped before the view is released.
        mNeedUpdatePosition.clear()
        mVideoView?.release(false)
    }

    /**
     * Linear scan of the cached list that returns the first matching seat. Returns -1 if the uid
     * is absent or nothing is cached.
     */
    override fun getSeatByUid(uid: Long): Int {
        MLog.info(TAG, "getSeatByUid uid = $uid")
        mVideoPositions?.forEach {
            if (it.first == uid) {
                MLog.info(TAG, "getSeatByUid seat = ${it.second}")
                return it.second
            }
        }
        return -1
    }

    /**
     * Created on first bind and reused for later binds.
     */
    private var mEventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `ParkourAnchorComponent$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
