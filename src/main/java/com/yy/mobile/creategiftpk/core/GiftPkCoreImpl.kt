/*
 * Sends the gift PK start and stop requests through sendEntRequest and registers the four message
 * classes when the core is built. The start request returns the first response as a Single
 * observed on the main thread. The stop request subscribes itself and only logs the answer or the
 * error.
 */
package com.yy.mobile.creategiftpk.core

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 礼物PK业务接口实现
 */
@DartsRegister(dependent = IGiftPkCore::class)
class GiftPkCoreImpl : AbstractBaseCore(), IGiftPkCore {
    companion object {
        private const val TAG = "GiftPkCoreImpl"
    }

    init {
        // Because this runs in the constructor, the classes are registered before either request
        // method can be called.
        GiftPkProtocol.registProtocols()
    }

    override fun reqMobGiftPkStart(duration: Int): Single<GiftPkProtocol.MobGiftPkStartRsp> {
        val req = GiftPkProtocol.MobGiftPkStartReq()
        req.duration = duration
        // The anchor uid is sent as a string in extendInfo and is read from the current top mic at
        // call time.
        req.extendInfo["anchorUid"] = ChannelApi.Factory.get().getCurrentTopMicId().toString()
        MLog.info(TAG, "reqMobGiftPkStart duration:$duration, extendInfo:${req.extendInfo}")
        // firstOrError turns the response stream into a Single, which fails if the stream ends
        // before any response arrives.
        return sendEntRequest(GiftPkProtocol.MobGiftPkStartRsp::class.java, req)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun reqMobGiftPkStop(state: Int) {
        val req = GiftPkProtocol.MobGiftPkStopReq()
        req.state = state
        MLog.info(TAG, "reqMobGiftPkStop state:$state")
        // Nobody waits for the answer: it is only logged.
        sendEntRequest(GiftPkProtocol.MobGiftPkStopRsp::class.java, req)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MLog.info(TAG, "reqMobGiftPkStop rsp:$it")
            }, RxUtils.errorConsumer(TAG))
    }
}
