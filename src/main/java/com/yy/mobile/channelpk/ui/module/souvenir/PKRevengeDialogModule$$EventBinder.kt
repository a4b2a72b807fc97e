/*
 * Routes objects from the "plugin_channelpk" bus to a PKRevengeDialogModule. bindEvent stores the
 * target and subscribes the shared mPluginConsumer to two event types, keeping each subscription
 * in mSniperDisposableList. pluginEventConsume then sends each object it receives to the handler
 * that matches its type. The invoke flag links the two methods: binding runs only while it is
 * false, and dispatch only while it is true.
 */
package com.yy.mobile.channelpk.ui.module.souvenir

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnInvitedClick_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnRevengeIconClick_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `PKRevengeDialogModule$$EventBinder` : EventProxy<PKRevengeDialogModule>() {
    override fun pluginEventConsume(o: kotlin.Any?) {
        // While invoke is false, incoming objects are ignored and no handler runs.
        if (invoke.get()) {
            // Each type has its own if and its own try, so a throw in one handler does not skip
            // the other check.
            if (o is ChannelPK_OnInvitedClick_EventArgs) {
                try { (target as PKRevengeDialogModule). onInvitedBtnClick(
                        o as ChannelPK_OnInvitedClick_EventArgs
                    )
                } catch (t:Throwable) {
                    // The handler's name goes to the error handler along with the event and
                    // throwable, and the throwable is not rethrown.
                    BusEventErrorHandler.handleThrow(target, "onInvitedBtnClick", o, t)
                }
            }
            if (o is ChannelPK_OnRevengeIconClick_EventArgs) {
                try { (target as PKRevengeDialogModule). onRevengeIconClick(
                        o as ChannelPK_OnRevengeIconClick_EventArgs
                    )
                } catch (t:Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onRevengeIconClick", o, t)
                }
            }
        }
    }
    override fun bindEvent(target: PKRevengeDialogModule) {
        // The compareAndSet turns a second bindEvent into a no-op while invoke is still true, so
        // subscriptions are never doubled.
        if (invoke.compareAndSet(false, true)) {
            this.target = (target)
            
                // The bus is looked up by name on each check. If it is missing or is not an RxBus,
                // that event type is not subscribed, but invoke still stays true.
                if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                    // The disposable is kept in the list so the subscription can be ended later.
                    mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnInvitedClick_EventArgs::class.java, true, true).subscribe(mPluginConsumer))
                }
            
                if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                    mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnRevengeIconClick_EventArgs::class.java, true, true).subscribe(mPluginConsumer))
                }
            
        }
    }

}
