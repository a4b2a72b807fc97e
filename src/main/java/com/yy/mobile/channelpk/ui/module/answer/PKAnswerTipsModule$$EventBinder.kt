/*
 * Connects PKAnswerTipsModule to the "plugin_channelpk" RxBus. bindEvent subscribes once for
 * ChannelPK_OnShowAnswerTips_EventArgs. pluginEventConsume forwards each matching event to
 * target.onShowTips and routes any throwable to BusEventErrorHandler.
 */
package com.yy.mobile.channelpk.ui.module.answer

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowAnswerTips_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * 复活卡的提示事件绑定
 */
class `PKAnswerTipsModule$$EventBinder` : EventProxy<PKAnswerTipsModule>() {
    override fun bindEvent(target: PKAnswerTipsModule) {
        // compareAndSet makes a second bindEvent while already bound a no-op, so the subscription
        // is never added twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target

            // If no bus by that name exists or it is not an RxBus, nothing is subscribed and the
            // target gets no events.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnShowAnswerTips_EventArgs::class.java, true).subscribe(mPluginConsumer))
            }
        }
    }

    override fun pluginEventConsume(event: Any?) {
        // Events arriving while invoke is false, or of any other type, are dropped.
        if (invoke.get() && event is ChannelPK_OnShowAnswerTips_EventArgs) {
            try {
                target.onShowTips(event)
            } catch (handle: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onShowTips", event, handle)
            }
        }
    }
}
