/*
 * Declares the parkour game core: a cached game state that callers set and read, a one-shot
 * request for fresh state, and streams for gift pop-up and AR effect notifications.
 */
package com.yy.mobile.channelpk.parkour.core

import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yymobile.core.IBaseCore

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * 跑酷相关业务接口
 */
interface IParkourCore : IBaseCore {
    fun setParkourState(gameStae: ParKourProtocol.GameStateRsp?)

    fun getParkourState(): ParKourProtocol.GameStateRsp?

    fun reqParkourState(extendInfo: MutableMap<String, String>? = null): Single<ParKourProtocol.GameStateRsp>

    fun registParkourGiftPopNotify(): Flowable<ParKourProtocol.GiftPopNotify>

    fun registParkourArEffectNotify(): Flowable<ParKourProtocol.PlayArEffectNotify>
}
