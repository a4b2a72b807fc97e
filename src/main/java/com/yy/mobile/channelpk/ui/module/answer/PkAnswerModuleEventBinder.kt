/*
 * Routes plugin_channelpk bus events to a PkAnswerModule. bindEvent subscribes the shared
 * mPluginConsumer to three event types, and pluginEventConsume dispatches each event by its
 * runtime type to the matching handler. A Throwable from a handler is passed to
 * BusEventErrorHandler instead of escaping into the subscription.
 */
package com.yy.mobile.channelpk.ui.module.answer

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.core.PKAnswerProtocol
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_Choose_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_Notify_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

open class `PkAnswerModule$$EventBinder` : EventProxy<PkAnswerModule>() {
    override fun pluginEventConsume(e: Any?) {
        // Events are delivered only while invoke is true, which bindEvent sets.
        if (invoke.get()) {
            if (e is PKAnswerProtocol.PKAnswerExerciseRsp) {
                try {
                    target!!.onAnswerConfigRsp(e)
                } catch (ex: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onAnswerConfigRsp", e, ex)
                }
            }
            if (e is ChannelPK_OnAnswer_Notify_EventArgs) {
                try {
                    target!!.onAnswerNotify(e)
                } catch (ex: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onAnswerNotify", e, ex)
                }
            }
            if (e is ChannelPK_OnAnswer_Choose_EventArgs) {
                try {
                    target!!.onAnswerChoose(e)
                } catch (ex: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onAnswerChoose", e, ex)
                }
            }
        }
    }

    override fun bindEvent(target: PkAnswerModule) {
        // compareAndSet makes bindEvent a no-op while invoke is already true, so subscriptions are
        // never added twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Each subscription is added only when the named bus exists and is an RxBus; otherwise
            // that event type is silently not received.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(PKAnswerProtocol.PKAnswerExerciseRsp::class.java, true)
                    .subscribe(mPluginConsumer))
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnAnswer_Notify_EventArgs::class.java, true)
                    .subscribe(mPluginConsumer))
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnAnswer_Choose_EventArgs::class.java, true)
                    .subscribe(mPluginConsumer))
            }
        }
    }
}
