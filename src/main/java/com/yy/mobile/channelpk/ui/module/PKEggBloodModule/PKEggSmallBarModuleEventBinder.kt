/*
 * Connects PKEggSmallBarModule to the plugin_channelpk bus. bindEvent subscribes mPluginConsumer
 * to ChannelPK_OnUseEggBloodRsp_EventArgs. Matching events that reach pluginEventConsume are
 * forwarded to UseBloodRsp, and anything it throws goes to BusEventErrorHandler.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnUseEggBloodRsp_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

open class `PKEggSmallBarModule$$EventBinder` : EventProxy<PKEggSmallBarModule>() {

    override fun bindEvent(target: PKEggSmallBarModule) {
        // compareAndSet lets only the first call bind; later calls, even with another target, do
        // nothing. Registration happens only if the bus exists and is an RxBus.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(
                    ChannelPK_OnUseEggBloodRsp_EventArgs::class.java, true)
                    .subscribe(mPluginConsumer)
                )
            }
        }
    }

    override fun pluginEventConsume(event: Any?) {
        // Events are dropped while invoke is false or when they have another type.
        if (invoke.get() && event is ChannelPK_OnUseEggBloodRsp_EventArgs) {
            try {
                target.UseBloodRsp(event)
            } catch (e: Throwable) {
                BusEventErrorHandler.handleThrow(target, "UseBloodRsp", event, e)
            }
        }
    }
}
