/*
 * Links a DialogManger to the plugin_channelpk RxBus: bindEvent subscribes mPluginConsumer to
 * ChannelPK_OnPkDialogShow_EventArgs and stores the subscription, and pluginEventConsume passes
 * matching events to showDialog.
 */
package com.yy.mobile.channelpk.component.dialog

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

open class `DialogManger$$EventBinder` : EventProxy<DialogManger>() {

    override fun bindEvent(target: DialogManger) {
        // Only the first bind sets the target and subscribes; later calls do nothing while the
        // flag stays true.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            if (EventApi.getPluginBus("plugin_channelpk") != null) {
                val plugin_channelpkBus = EventApi.getPluginBus("plugin_channelpk")
                if (plugin_channelpkBus is RxBus) {
                    mSniperDisposableList.add((plugin_channelpkBus as RxBus).register(ChannelPK_OnPkDialogShow_EventArgs::class.java,true).subscribe(mPluginConsumer))
                }
            }
        }
    }

     override fun pluginEventConsume(event: Any?) {
        // Events are dropped while the flag is false.
        if (!invoke.get())
            return
        if (event is ChannelPK_OnPkDialogShow_EventArgs) {
            try {
                target.showDialog(event)
            } catch (throwable: Throwable) {
                BusEventErrorHandler.handleThrow(this.target, "showDialog", event, throwable)
            }
            return
        }
    }
}
