/*
 * Connects ParkourCoreImpl to the bus event for leaving the current channel, registering at most
 * one subscription per binder and forwarding matching events to the target's onLeaveChannel.
 */
package com.yy.mobile.channelpk.parkour.core

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

open class `ParkourCoreImpl$$EventBinder` : EventProxy<ParkourCoreImpl>() {
    override fun projectEventConsume(event: Any?) {
        // Events are dropped unless the binder has been bound and the event is the leave-channel
        // type.
        if (invoke.get() && event is IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            try {
                target!!.onLeaveChannel(event)
            } catch (e: Throwable) {
                // A throw from the handler is passed to BusEventErrorHandler rather than
                // propagating into the bus subscription.
                BusEventErrorHandler.handleThrow(target, "onLeaveChannel", event, e)
            }

        }
    }

    override fun bindEvent(host: ParkourCoreImpl?) {
        // compareAndSet lets only the first bindEvent call set the target and register, so
        // repeated binds add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = host
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer))
        }
    }

}
