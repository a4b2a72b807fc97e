/*
 * Connects a PkLuckyZoneRankPopDialog to the plugin_channelpk event bus so that rank list events
 * reach its onReceiveRankList method. bindEvent does its setup once per binder: it flips the
 * invoke flag from false to true, stores the dialog as target, and subscribes only when the named
 * bus exists and is an RxBus. pluginEventConsume forwards only rank list events, and only while
 * that flag is set. Any error thrown by the handler goes to BusEventErrorHandler along with the
 * handler's name and the event.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.PKLuckZone_RankList_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

/**
 * EventProxy
 */
public class PkLuckyZoneRankPopDialog$$EventBinder extends EventProxy<PkLuckyZoneRankPopDialog>{
    @Override
    public void pluginEventConsume(Object source){
        if (invoke.get() ) {
            if (source instanceof PKLuckZone_RankList_EventArgs) {
                PKLuckZone_RankList_EventArgs origin = (PKLuckZone_RankList_EventArgs) source;
                try {
                    target.onReceiveRankList(origin);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onReceiveRankList", origin, throwable);
                }
            return;
             }
        }
    }
    @Override
    public void bindEvent(PkLuckyZoneRankPopDialog host){
        if (!invoke.compareAndSet(false, true)) {
            return;
        }
        this.target = host;
        if(EventApi.getPluginBus("plugin_channelpk")!=null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus){
            mSniperDisposableList.add(((RxBus)EventApi.getPluginBus("plugin_channelpk")).register(PKLuckZone_RankList_EventArgs.class, true).subscribe(mPluginConsumer));
        }
    }
}
