package com.yy.mobile.creategiftpk.core

import com.yymobile.core.IBaseCore

import io.reactivex.Single

/**
 * 礼物PK业务接口
 */
interface IGiftPkCore : IBaseCore {

    /**
     * Asks the server to start a gift PK for the anchor on the top mic, lasting [duration]
     * seconds. The response arrives on the main thread.
     */
    fun reqMobGiftPkStart(duration: Int): Single<GiftPkProtocol.MobGiftPkStartRsp>

    /**
     * Asks the server to stop the running gift PK. [state] is the GIFT_PK_STATE the host sent.
     */
    fun reqMobGiftPkStop(state: Int)
}
