/*
 * Implements the parkour core over the entertainment request and broadcast channels, keeping the
 * latest game state in one in-memory field that setParkourState writes, getParkourState reads and
 * onLeaveChannel clears when the leave-channel bus event arrives through the event binder.
 * Requests and broadcasts subscribe on the io scheduler and deliver their results on the Android
 * main thread.
 */
package com.yy.mobile.channelpk.parkour.core

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 跑酷相关业务接口实现
 */
@DartsRegister(dependent = IParkourCore::class)
class ParkourCoreImpl : AbstractBaseCore(), IParkourCore {
    companion object {
        private const val TAG = "ParkourCoreImpl"
    }

    init {
        // Registers the parkour protocols when the core is constructed, ahead of any request or
        // broadcast made through it.
        ParKourProtocol.registProtocols()
    }

    private var mEventBinder: `ParkourCoreImpl$$EventBinder`? = null
    private var gameStateCache: ParKourProtocol.GameStateRsp? = null

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused; its own flag turns a repeated bindEvent into a
        // no-op.
        if (mEventBinder == null)
            mEventBinder = `ParkourCoreImpl$$EventBinder`()
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (mEventBinder != null) mEventBinder!!.unBindEvent()
    }

    @BusEvent
    fun onLeaveChannel(leaveChannel: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        MLog.info(TAG, "onLeaveChannel")
        // After leaving a channel, getParkourState returns null until the state is set again.
        gameStateCache = null
    }

    override fun setParkourState(gameState: ParKourProtocol.GameStateRsp?) {
        MLog.info(TAG, "setParkourState->$gameState")
        gameStateCache = gameState
    }

    override fun getParkourState(): ParKourProtocol.GameStateRsp? {
        return gameStateCache
    }

    override fun reqParkourState(extendInfo: MutableMap<String, String>?): Single<ParKourProtocol.GameStateRsp> {
       val req=ParKourProtocol.GameStateReq()
        extendInfo?.let {
            req.extendInfo.putAll(it)
        }
        // firstOrError turns the response stream into a Single that emits the first response, or
        // an error if the stream ends without one.
        return sendEntRequest(ParKourProtocol.GameStateRsp::class.java, req)
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun registParkourGiftPopNotify(): Flowable<ParKourProtocol.GiftPopNotify> {
        return registerBroadcast(ParKourProtocol.GiftPopNotify::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun registParkourArEffectNotify(): Flowable<ParKourProtocol.PlayArEffectNotify> {
        return registerBroadcast(ParKourProtocol.PlayArEffectNotify::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
