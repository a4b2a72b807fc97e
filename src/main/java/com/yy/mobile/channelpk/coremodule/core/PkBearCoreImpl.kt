/*
 * Caches the newest grab-bear broadcast. registPkBearInfo subscribes, and each broadcast replaces
 * bearInfo on the main thread. getGrabBearInfo reads the cached broadcast. unRegistPkBearInfo
 * disposes the subscription and clears the cache.
 */
package com.yy.mobile.channelpk.coremodule.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearProtocol
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 抓熊核心实现: registPkBearInfo subscribes to the grab-bear broadcast and keeps the last one;
 * unRegistPkBearInfo drops both.
 */
@DartsRegister(dependent = IPkBearCore::class)
class PkBearCoreImpl : AbstractBaseCore(), IPkBearCore {

    companion object {
        private const val TAG = "[11-抓熊-PkBearCoreImpl]"
    }

    private var bearInfo: PkGrabBearProtocol.GrabBearBroadCast? = null
    private var subscription: Disposable? = null

    init {
        // Protocol registration runs once per instance, at construction, so it happens before any
        // subscription.
        PkGrabBearProtocol.registProtocols()
    }

    override fun getGrabBearInfo(): PkGrabBearProtocol.GrabBearBroadCast? = bearInfo

    override fun registPkBearInfo() {
        // Disposing the earlier subscription first stops repeated registration calls from leaving
        // two subscribers writing bearInfo.
        subscription?.dispose()
        subscription = registerBroadcast(PkGrabBearProtocol.GrabBearBroadCast::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "keep $it")
                    // Only the newest broadcast is kept. An earlier one is overwritten, not
                    // merged.
                    bearInfo = it
                }, { MLog.error(TAG, "grab bear broadcast error", it) })
    }

    override fun unRegistPkBearInfo() {
        subscription?.dispose()
        subscription = null
        // After this, getGrabBearInfo returns null until a broadcast arrives after the next
        // registration.
        bearInfo = null
    }
}
