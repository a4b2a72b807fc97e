/*
 * Connects OkDialogManager to the plugin_channelpk RxBus. bindEvent subscribes the shared plugin
 * consumer for both stop-dialog event types, and pluginEventConsume sends each incoming event to
 * the matching handler on the bound target. The invoke flag gates both steps: a repeated bindEvent
 * registers nothing while the flag is already true, and events are dropped while it is false.
 */
package com.yy.mobile.channelpk.component.dialog

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowStopChannelPkDialog_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowStopLuckyZoneDialog_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `OkDialogManager$$EventBinder` : EventProxy<OkDialogManager>() {
    override fun bindEvent(target: OkDialogManager) {

        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // If the bus is missing or is not an RxBus, the subscription is skipped with no error,
            // and this event type never reaches the manager.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                // The disposable is kept in mSniperDisposableList so that the subscription can be
                // released later.
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(
                    ChannelPK_OnShowStopChannelPkDialog_EventArgs::class.java,
                    true
                ).subscribe(mPluginConsumer))
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(
                    ChannelPK_OnShowStopLuckyZoneDialog_EventArgs::class.java,
                    true
                ).subscribe(mPluginConsumer))
            }
        }
    }


    override fun pluginEventConsume(event: Any) {
        if (invoke.get()) {
            if (event is ChannelPK_OnShowStopChannelPkDialog_EventArgs) {
                // Any throwable from the handler is caught and passed to BusEventErrorHandler
                // along with the handler name, so it does not propagate back into the bus
                // subscription.
                try {
                    target!!.showDialogOnStopChannelPk(
                        event
                    )
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(
                        target,
                        "showDialogOnStopChannelPk",
                        event,
                        e
                    )
                }
            }
            // This is a separate check, not an else branch, and an event matches only the one
            // class it is an instance of.
            if (event is ChannelPK_OnShowStopLuckyZoneDialog_EventArgs) {
                try {
                    target!!.showDialogOnStopLuckyZone(
                        event
                    )
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(
                        target,
                        "showDialogOnStopLuckyZone",
                        event,
                        e
                    )
                }
            }
        }
    }


}
