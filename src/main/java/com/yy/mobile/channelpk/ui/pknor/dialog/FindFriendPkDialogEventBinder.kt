/*
 * Routes plugin_channelpk bus events to a FindFriendPkDialog. bindEvent stores the target and
 * subscribes the shared consumer to the success and error event types, but only on a call made
 * while unbound. pluginEventConsume then checks each event's type and calls the matching dialog
 * handler. Exceptions thrown by a handler go to BusEventErrorHandler and are not rethrown to the
 * bus.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriendError_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnFindFriend_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `FindFriendPkDialog$$EventBinder` : EventProxy<FindFriendPkDialog>() {

    override fun pluginEventConsume(event: Any) {
        // Events delivered while invoke is false are dropped.
        if (invoke.get()) {
            if (event is ChannelPK_OnFindFriend_EventArgs) {
                try {
                    target!!.onChannelPKFriendRsp(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onChannelPKFriendRsp", event, e)
                }

            }
            if (event is ChannelPK_OnFindFriendError_EventArgs) {
                try {
                    target!!.onChannelPKFriendError(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onChannelPKFriendError", event, e)
                }

            }
        }
    }

    override fun bindEvent(target: FindFriendPkDialog?) {
        // compareAndSet makes a second bind do nothing, so the target is not replaced and no
        // subscriptions are doubled.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // If the bus is missing or is not an RxBus, nothing is subscribed and the dialog
            // receives no replies.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus)
                        .register(ChannelPK_OnFindFriend_EventArgs::class.java, true)
                        .subscribe(mPluginConsumer))
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus)
                        .register(ChannelPK_OnFindFriendError_EventArgs::class.java, true)
                        .subscribe(mPluginConsumer))
            }
        }
    }
}
