/*
 * Routes rank-mode change events from the "plugin_channelpk" bus to one PKRankIconModule.
 * bindEvent stores the target and subscribes the shared plugin consumer, and pluginEventConsume
 * passes each matching event on to onModelChange.
 */
package com.yy.mobile.channelpk.ui.module;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PKRankIconModule$$EventBinder extends EventProxy<PKRankIconModule> {

    @Override
    public void pluginEventConsume(Object args) {
        // Events are dropped while the invoke flag is false, as it is before bindEvent has run.
        if(invoke.get() == false){
            return ;
        }
        if(args instanceof ChannelPK_OnModelChange_Rank_EventArgs){
            try {
                this.target.onModelChange((ChannelPK_OnModelChange_Rank_EventArgs) args);
            }catch (Throwable e){
                // A throwable from the handler goes to BusEventErrorHandler with the method name,
                // so it does not escape this consumer.
                BusEventErrorHandler.handleThrow(this.target,"onModelChange",args,e);
            }
        }
    }

    public void bindEvent(PKRankIconModule target) {
        // compareAndSet binds only once: a repeat call while bound neither swaps the target nor
        // adds a second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // If the bus is missing or is not an RxBus, the target is still stored but nothing is
            // subscribed, so no events arrive.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnModelChange_Rank_EventArgs.class, true).subscribe(mPluginConsumer));
            }
        }
    }


}
