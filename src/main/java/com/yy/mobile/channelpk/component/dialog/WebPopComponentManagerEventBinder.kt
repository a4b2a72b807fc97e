/*
 * Subscribes WebPopComponentManager to ChannelPK_OnWebComponentShow_EventArgs on the
 * plugin_channelpk RxBus and forwards each such event to showDialog. The invoke compare-and-set
 * means a repeated bindEvent registers nothing while the binder is already bound. If the bus is
 * absent or is not an RxBus, no subscription is made.
 */
package com.yy.mobile.channelpk.component.dialog

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `WebPopComponentManager$$EventBinder` :EventProxy<WebPopComponentManager>() {
    override fun bindEvent(target: WebPopComponentManager) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(
                    ChannelPK_OnWebComponentShow_EventArgs::class.java,
                    true
                ).subscribe(mPluginConsumer))
            }
        }
    }


    override fun pluginEventConsume(event: Any) {
        // Events of any other type, and events that arrive while invoke is false, are dropped. A
        // throwable from showDialog goes to BusEventErrorHandler instead of back to the bus.
        if (invoke.get() && event is ChannelPK_OnWebComponentShow_EventArgs) {
            try {
                target!!.showDialog(
                    event
                )
            } catch (e: Throwable) {
                BusEventErrorHandler.handleThrow(
                    target,
                    "showDialog",
                    event,
                    e
                )
            }
        }
    }


}
