/*
 * Connects CallOfRevTipsModule2 to the "plugin_channelpk" bus. bindEvent stores the target and
 * subscribes to ChannelPK_OnShowCallOfAveTips_EventArgs. pluginEventConsume forwards matching
 * events to onShowTips while the invoke flag is set. Any throwable from the handler goes to
 * BusEventErrorHandler instead of propagating.
 */
package com.yy.mobile.channelpk.ui.module

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowCallOfAveTips_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * Event binder for [CallOfRevTipsModule2]
 * @see CallOfRevTipsModule2
 */
class `CallOfRevTipsModule2$$EventBinder` : EventProxy<CallOfRevTipsModule2>() {
    override fun pluginEventConsume(event: Any?) {
        if (invoke.get() && event is ChannelPK_OnShowCallOfAveTips_EventArgs) {
            try {
                target!!.onShowTips(event as ChannelPK_OnShowCallOfAveTips_EventArgs)
            } catch (throwable: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onShowTips", event, throwable)
            }
        }
    }

    override fun bindEvent(target: CallOfRevTipsModule2?) {
        // The compare-and-set makes repeated bind calls subscribe only once until the flag is
        // cleared.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // If that bus is absent or not an RxBus, the target is still stored but no
            // subscription is made, so no events arrive.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add(
                    (EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnShowCallOfAveTips_EventArgs::class.java, true)
                        .subscribe(
                            mPluginConsumer
                        )
                )
            }
        }
    }
}
