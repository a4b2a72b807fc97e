/*
 * Routes objects from the "plugin_channelpk" bus to a PKRevengeTipsModule. bindEvent stores the
 * target and subscribes mPluginConsumer to the two tips events, keeping the disposables.
 * pluginEventConsume sends each object it receives, by type, to the matching handler. Both methods
 * depend on the invoke flag: binding happens only while it is false, and dispatch only while it is
 * true.
 */
package com.yy.mobile.channelpk.ui.module.souvenir

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowBeInvitedTips_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowInvitationTips_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `PKRevengeTipsModule$$EventBinder` : EventProxy<PKRevengeTipsModule>() {
    public override fun pluginEventConsume(o: kotlin.Any?) {
        // Objects that arrive while invoke is false are ignored.
        if (invoke.get()) {
            // The two type checks are separate ifs, each with its own try, so one failing handler
            // does not block the other.
            if (o is ChannelPK_OnShowBeInvitedTips_EventArgs) {
                try { (target as PKRevengeTipsModule). onShowBeInvitedTips(
                        o as ChannelPK_OnShowBeInvitedTips_EventArgs
                    )
                } catch (t:Throwable) {
                    // Failures are reported with the handler's name and are not rethrown.
                    BusEventErrorHandler.handleThrow(target, "onShowBeInvitedTips", o, t)
                }
            }
            if (o is ChannelPK_OnShowInvitationTips_EventArgs) {
                try { (target as PKRevengeTipsModule). onShowInvationTips(
                        o as ChannelPK_OnShowInvitationTips_EventArgs
                    )
                } catch (t:Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onShowInvationTips", o, t)
                }
            }
        }
    }
    override fun bindEvent(target: PKRevengeTipsModule) {
        // A repeated bindEvent is a no-op while invoke is true, which prevents duplicate
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = (target)
            
                // If the named bus is missing or is not an RxBus, the event type is silently left
                // unsubscribed.
                if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                    // register is called here with a single true argument. The resulting
                    // disposable is kept so the subscription can be ended later.
                    mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnShowBeInvitedTips_EventArgs::class.java, true).subscribe(mPluginConsumer))
                }
            
                if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                    mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnShowInvitationTips_EventArgs::class.java, true).subscribe(mPluginConsumer))
                }
            
        }
    }

}
