/*
 * Routes events from the "plugin_channelpk" bus to one SearchFriendDialog. bindEvent stores the
 * target and subscribes mPluginConsumer to two event types on that bus, keeping each subscription
 * in mSniperDisposableList. Events that reach pluginEventConsume are matched by type and passed to
 * notifySearchDataChange or onChannelPKFriendError, but only while the invoke flag is set. Errors
 * thrown by a handler are passed to BusEventErrorHandler instead of propagating.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriendError_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriendInSearch_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

open class `SearchFriendDialog$$EventBinder` : EventProxy<SearchFriendDialog>() {

    /**
     * While the invoke flag is false, every event is dropped, so the dialog gets no callbacks
     * unless it is bound.
     */
    override fun pluginEventConsume(evt: Any?) {
        if (invoke.get()) {
            if (evt is ChannelPK_OnFindFriendInSearch_EventArgs) {
                try {
                    (target as SearchFriendDialog).notifySearchDataChange(
                        evt
                    )
                } catch (e: Throwable) {
                    // Any Throwable is caught here, including a ClassCastException from the target
                    // cast. It goes to BusEventErrorHandler with the handler name and the event,
                    // so the type check below still runs and the exception does not escape into
                    // the subscription.
                    BusEventErrorHandler.handleThrow(
                        target,
                        "notifySearchDataChange",
                        evt,
                        e
                    )
                }
            }
            if (evt is ChannelPK_OnFindFriendError_EventArgs) {
                try {
                    (target as SearchFriendDialog).onChannelPKFriendError(
                        evt
                    )
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(
                        target,
                        "onChannelPKFriendError",
                        evt,
                        e
                    )
                }
            }
        }
    }

    override fun bindEvent(target: SearchFriendDialog) {
        // compareAndSet lets binding happen only on a false-to-true change. A second call while
        // bound does nothing, so each event type is never subscribed twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // If the bus is missing or is not an RxBus, this event type is skipped silently and
            // its handler is never called.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add(
                    (EventApi.getPluginBus("plugin_channelpk") as RxBus).register(
                        ChannelPK_OnFindFriendInSearch_EventArgs::class.java,
                        true
                    ).subscribe(mPluginConsumer)
                )
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add(
                    (EventApi.getPluginBus("plugin_channelpk") as RxBus).register(
                        ChannelPK_OnFindFriendError_EventArgs::class.java,
                        true
                    ).subscribe(mPluginConsumer)
                )
            }
        }
    }

}
