/*
 * Forwards two event types from event buses to a PKTitleModule. bindEvent always subscribes to
 * loser-gift notices on the project RxBus. It subscribes to stop-PK responses only if a
 * "plugin_channelpk" bus exists and is an RxBus. Each consumer acts only while the invoke flag is
 * set and the event has the expected type. Anything the module method throws goes to
 * BusEventErrorHandler with the method name, so it does not escape the subscription.
 */
package com.yy.mobile.channelpk.ui.module.PKTitleModule

import com.duowan.mobile.entlive.events.IPKClient_pkLoserGiftInfoNotify_EventArgs
import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnStopChannelPk_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `PKTitleModule$$EventBinder` : EventProxy<PKTitleModule>() {
    override fun bindEvent(target: PKTitleModule) {
        // Subscribes only once until unbound
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(IPKClient_pkLoserGiftInfoNotify_EventArgs::class.java, true).subscribe(mProjectConsumer))
            // If the plugin bus is missing or is not an RxBus, no stop-PK subscription is made and
            // no error is raised.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnStopChannelPk_EventArgs::class.java, true).subscribe(mPluginConsumer))
            }
        }
    }

    override fun projectEventConsume(event: Any?) {
        if(invoke.get() && event is IPKClient_pkLoserGiftInfoNotify_EventArgs){
            try{
                target.pkLoserGiftInfoNotify(event)
            }catch (throwable:Throwable){
                BusEventErrorHandler.handleThrow(target,"pkLoserGiftInfoNotify", event, throwable)
            }
        }
    }

    override fun pluginEventConsume(event: Any?) {
        if (invoke.get()&& event is ChannelPK_OnStopChannelPk_EventArgs){
            try{
                target.onPCrossPKstopPkRsp(event)
            }catch (throwable:Throwable){
                BusEventErrorHandler.handleThrow(target,"onPCrossPKstopPkRsp", event, throwable)
            }
        }
    }
}
