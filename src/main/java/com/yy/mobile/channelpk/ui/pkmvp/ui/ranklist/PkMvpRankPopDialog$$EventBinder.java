/*
 * Routes rank-list events from the "plugin_channelpk" bus to a PkMvpRankPopDialog. bindEvent
 * stores the dialog as target and, only when that bus is an RxBus, subscribes mPluginConsumer to
 * PKMvp_RankList_EventArgs. pluginEventConsume forwards each such message to onReceiveRankList and
 * hands any Throwable to BusEventErrorHandler, so a failing handler does not break the
 * subscription.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.PKMvp_RankList_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PkMvpRankPopDialog$$EventBinder extends EventProxy<PkMvpRankPopDialog> {
    @Override
    public void pluginEventConsume(Object msg) {
        // Messages are dropped while the inherited invoke flag is unset, which is the state before
        // bindEvent has run.
        if (!invoke.get()) return;
        // model method onReceiveRankList(PKMvp_RankList_EventArgs)
        if (msg instanceof PKMvp_RankList_EventArgs) {
            try {
                ((PkMvpRankPopDialog) target).onReceiveRankList((PKMvp_RankList_EventArgs) msg);
            } catch (Throwable th) {
                BusEventErrorHandler.handleThrow(target, "onReceiveRankList", msg, th);
            }
            return;
        }
    }

    @Override
    public void bindEvent(PkMvpRankPopDialog t) {
        // compareAndSet makes a repeated bindEvent a no-op while bound, so target is not replaced
        // and no second subscription is added.
        if(!invoke.compareAndSet(false, true)) return;
        target = t;
        // If the bus is missing or is not an RxBus, target is still set but nothing is subscribed,
        // so no event reaches the dialog.
        if (EventApi.getPluginBus("plugin_channelpk") != null &&
                EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
            mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk"))
                .register(PKMvp_RankList_EventArgs.class, true)
                .subscribe(mPluginConsumer));
        }
    }
}
