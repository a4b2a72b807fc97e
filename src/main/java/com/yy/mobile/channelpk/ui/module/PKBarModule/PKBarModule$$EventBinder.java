/*
 * Binds a PKBarModule to rank-mode change events on the plugin_channelpk bus. bindEvent does its
 * work only on the call that flips the invoke flag from false to true. On that call it stores the
 * target and, when that bus is an RxBus, subscribes mPluginConsumer to
 * ChannelPK_OnModelChange_Rank_EventArgs. pluginEventConsume forwards matching events to
 * onModelChange only while the flag is set.
 */
package com.yy.mobile.channelpk.ui.module.PKBarModule;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PKBarModule$$EventBinder extends EventProxy<PKBarModule> {

    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            try {
                if (event instanceof ChannelPK_OnModelChange_Rank_EventArgs) {
                    target.onModelChange(((ChannelPK_OnModelChange_Rank_EventArgs) event));
                    return;
                }
            } catch (Throwable e) {
                // A throw from onModelChange is passed to BusEventErrorHandler with the handler
                // name instead of escaping to the subscriber.
                BusEventErrorHandler.handleThrow(target, "onModelChange", event, e);
                return;
            }

        }
    }

    @Override
    public void bindEvent(PKBarModule target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk"))
                    .register(ChannelPK_OnModelChange_Rank_EventArgs.class, true)
                    .subscribe(mPluginConsumer));
            }
        }
    }
}
