/*
 * Connects PKBroadcastModule to the default RxBus. bindEvent stores the target and subscribes to
 * ChannelPK_OnBroadcastReceive_EventArgs. projectEventConsume passes each matching event to
 * onReceiveMessage while bound, routing any throwable to BusEventErrorHandler.
 */
package com.yy.mobile.channelpk.ui.module.PKBroadcastModule

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnBroadcastReceive_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * Event binder for [PKBroadcastModule]
 * @see PKBroadcastModule
 */
class `PKBroadcastModule$$EventBinder` : EventProxy<PKBroadcastModule>() {
    override fun projectEventConsume(event: Any?) {
        if (invoke.get() && event is ChannelPK_OnBroadcastReceive_EventArgs) {
            try {
                target!!.onReceiveMessage(event as ChannelPK_OnBroadcastReceive_EventArgs)
            } catch (throwable: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onReceiveMessage", event, throwable)
            }
        }
    }

    override fun bindEvent(target: PKBroadcastModule?) {
        // The compare-and-set keeps repeated bind calls from adding a second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(
                RxBus.getDefault().register(ChannelPK_OnBroadcastReceive_EventArgs::class.java, true)
                    .subscribe(
                        mProjectConsumer
                    )
            )
        }
    }
}
