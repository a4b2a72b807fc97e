/*
 * Drives the parkour track through the `IParkourPlayApi` from `CoreApiManager`. `initTrackInfo`
 * sets the track up from a game state response, `updateTrackInfo` pushes later scores, the show
 * and hide methods toggle visibility, and `onDestroy` finishes the track. Every method looks the
 * API up again and quietly returns when it is missing. Scores come only from the first four
 * anchors; with fewer anchors nothing is sent. The anchor head image is fetched through the
 * presenter's `ParKourResourceHelper`, so the head only updates when that helper is registered.
 */
package com.yy.mobile.channelpk.parkour.helper

import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.liveapi.parkour.IParkourPlayApi
import com.yymobile.liveapi.parkour.UsersMovingData

class ParKourOfHelper : BaseParkourHelper() {

    companion object {
        const val TAG: String = "ParKourOfHelper"
    }

    /**
     * 初始化赛道信息
     */
    fun initTrackInfo(gameInfo: ParKourProtocol.GameStateRsp) {
        MLog.info(TAG, "#initTrackInfo 1")
        // The channel anchor is required because its index and icon are both used below; without
        // it the track is not initialized at all.
        val channelAnchor = gameInfo.channelAnchor ?: return
        MLog.info(TAG, "#initTrackInfo 2")
        val parkourPlayApi = CoreApiManager.getInstance().getApi(IParkourPlayApi::class.java) ?: return
        // A response with fewer than four anchors gives null here, so `initTrack` is skipped
        // entirely rather than called with partial scores.
        val usersMovingData = convertToMovingData(gameInfo) ?: return
        MLog.info(TAG, "#initTrackInfo initTrack")
        parkourPlayApi.initTrack(usersMovingData, channelAnchor.index, gameInfo.trackLength)
        // The callback arrives later, on the main thread, with the local path of a rounded PNG; if
        // the presenter or resource helper is absent, or the download fails, the head is never
        // updated.
        presenter?.getHelper(ParKourResourceHelper::class.java)?.downloadImage(channelAnchor.icon) {
            MLog.info(TAG, "#initTrackInfo updateAnchorHead")
            parkourPlayApi.updateAnchorHead(it)
        }
        // Only the "ofUrl" entry of `resUrl` is used; when that key is absent no resource download
        // starts.
        val resourceUrl = gameInfo.resUrl["ofUrl"]
        resourceUrl?.let { parkourPlayApi.downOfRes(it) }
    }

    /**
     * 更新赛道信息
     */
    fun updateTrackInfo(gameStateInfo: ParKourProtocol.GameStateRsp) {
        MLog.debug(TAG, "#initTrackInfo updateTrackInfo")
        val parkourPlayApi = CoreApiManager.getInstance().getApi(IParkourPlayApi::class.java) ?: return
        convertToMovingData(gameStateInfo)?.let {
            parkourPlayApi.updateTrackInfo(it)
        }
    }

    /**
     * Anchors map by list position to `userA` through `userD`, so a list of five fills A to D from
     * indices 0 to 3 and ignores the fifth.
     */
    private fun convertToMovingData(gameStateInfo: ParKourProtocol.GameStateRsp): UsersMovingData? {
        val anchors = gameStateInfo.anchors ?: return null
        if (anchors.size < 4) {
            MLog.info("ParkourContainerPresenter", "convertToMovingData anchors size < 4")
            return null
        }
        val usersMovingData = UsersMovingData()
        usersMovingData.userA = anchors[0].virScore
        usersMovingData.userB = anchors[1].virScore
        usersMovingData.userC = anchors[2].virScore
        usersMovingData.userD = anchors[3].virScore
        return usersMovingData
    }

    fun showParkourOfTrack() {
        val parkourPlayApi = CoreApiManager.getInstance().getApi(IParkourPlayApi::class.java) ?: return
        parkourPlayApi.setParkourTrackVisiable(true)
    }

    fun hideParkourOfTrack() {
        val parkourPlayApi = CoreApiManager.getInstance().getApi(IParkourPlayApi::class.java) ?: return
        parkourPlayApi.setParkourTrackVisiable(false)
    }

    override fun onDestroy() {
        MLog.info(TAG, "#onDestroy")
        if (CoreApiManager.getInstance().getApi(IParkourPlayApi::class.java) == null) {
            MLog.info(TAG, "#onDestroy IParkourPlayApi is null!!! ")
        }
        // A missing API only logs and skips `parkoutFinish`; `super.onDestroy` still runs either
        // way.
        CoreApiManager.getInstance().getApi(IParkourPlayApi::class.java)?.parkoutFinish()
        super.onDestroy()
    }
}
