/*
 * Connects the seat module to the plugin_channelpk bus: bindEvent registers the two event types
 * once, and pluginEventConsume sends each incoming event to the module handler for its type.
 */
package com.yy.mobile.channelpk.ui.module.PKSeatModule;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowPunishToolsDialog_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.PKLuckZone_SeatModule_UpdateSeat_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PKLuckyZoneSeatModule$$EventBinder extends EventProxy<PKLuckyZoneSeatModule> {
    public void pluginEventConsume(Object event) {
        // Events are dispatched only while invoke is true, which bindEvent sets on the first bind.
        if(invoke.get()){
            if(event instanceof PKLuckZone_SeatModule_UpdateSeat_EventArgs){
                // Each handler call is wrapped so that an exception is passed to
                // BusEventErrorHandler with the method name and event instead of propagating out
                // of the consumer.
                try{
                    ((PKLuckyZoneSeatModule) target).showPKMvpSeat((PKLuckZone_SeatModule_UpdateSeat_EventArgs) event);
                }catch(Throwable e){
                    BusEventErrorHandler.handleThrow(target,"showPKMvpSeat",event,e);
                }
            }
            if(event instanceof ChannelPK_OnShowPunishToolsDialog_EventArgs){
                try{
                    ((PKLuckyZoneSeatModule) target).showChoosePunishToolDialog((ChannelPK_OnShowPunishToolsDialog_EventArgs) event);
                }catch(Throwable e){
                    BusEventErrorHandler.handleThrow(target,"showChoosePunishToolDialog",event,e);
                }
            }
        }
    }

    @Override
    public void bindEvent(PKLuckyZoneSeatModule t) {
        // compareAndSet makes a repeated bindEvent while already bound a no-op, so the same type
        // is not subscribed twice and handled twice.
        if(invoke.compareAndSet(false,true)){
            target = t;
            // If the plugin bus is absent or not an RxBus, nothing is registered and the module
            // receives no events of this type.
            if(EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus){
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).register(PKLuckZone_SeatModule_UpdateSeat_EventArgs.class,true).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus){
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnShowPunishToolsDialog_EventArgs.class,true).subscribe(mPluginConsumer));
            }
        }
    }
}
