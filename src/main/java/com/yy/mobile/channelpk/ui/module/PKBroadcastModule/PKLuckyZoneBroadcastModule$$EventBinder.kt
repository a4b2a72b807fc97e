/*
 * Forwards ChannelPK_OnBroadcastReceive_EventArgs from RxBus to the bound module's
 * onReceiveMessage. bindEvent must run first: it stores the target and subscribes the shared
 * consumer, and until then projectEventConsume ignores events.
 */
package com.yy.mobile.channelpk.ui.module.PKBroadcastModule

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnBroadcastReceive_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `PKLuckyZoneBroadcastModule$$EventBinder` : EventProxy<PKLuckyZoneBroadcastModule>() {
    override fun projectEventConsume(event: Any?) {
        if (!invoke.get()) {
            return
        }
        if (event is ChannelPK_OnBroadcastReceive_EventArgs) {
            try {
                target.onReceiveMessage(event)
            } catch (t: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onReceiveMessage", event, t)
            }
        }
    }

    override fun bindEvent(target: PKLuckyZoneBroadcastModule) {
        // compareAndSet turns repeated binds into no-ops, so the event type is subscribed only
        // once.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(ChannelPK_OnBroadcastReceive_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }

}
