/*
 * Routes three bus event types to the presenter's handlers. bindEvent subscribes once to each
 * type, with all three feeding mProjectConsumer. projectEventConsume then checks that binding is
 * active, type-tests the event and calls the matching presenter method. Any throwable from a
 * handler goes to BusEventErrorHandler, so it does not reach the subscription.
 */
package com.yy.mobile.channelpk.parkour

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `ParkourContainerPresenter$$EventBinder` : EventProxy<ParkourContainerPresenter>() {
    override fun bindEvent(target: ParkourContainerPresenter) {
        // compareAndSet makes a second bind a no-op while the binder is already bound.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IConnectivityClient_onConnectivityChange_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer))
        }
    }

    override fun projectEventConsume(event: Any?) {
        // Events arriving while the binder is not bound are dropped.
        if (!invoke.get()) {
            return
        }
        // The checks are separate ifs rather than else branches, so an object matching several
        // types would reach each handler.
        if (event is IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            try {
                (target as ParkourContainerPresenter).onLeaveChannel(event)
            } catch (Throwable: Throwable) {
                // The error handler receives the target, the method name and the event.
                BusEventErrorHandler.handleThrow(target, "onLeaveChannel", event, Throwable)
            }
        }
        if (event is IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
            try {
                (target as ParkourContainerPresenter).onJoinChannelSuccess(event)
            } catch (Throwable: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onJoinChannelSuccess", event, Throwable)
            }
        }
        if (event is IConnectivityClient_onConnectivityChange_EventArgs) {
            try {
                (target as ParkourContainerPresenter).onNetworkChange(event)
            } catch (Throwable: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onNetworkChange", event, Throwable)
            }
        }
    }
}
