/*
 * Routes events from the "plugin_channelpk" bus to a PKMvpSeatModule. bindEvent subscribes the
 * shared consumer to two event types, and pluginEventConsume hands each arriving event to the
 * module method for its type. The invoke flag gates both paths: subscriptions are made only when
 * it first switches from false to true, and events are ignored while it is false. Exceptions
 * thrown by a handler go to BusEventErrorHandler with the handler's name instead of propagating.
 */
package com.yy.mobile.channelpk.ui.module.PKSeatModule;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowPunishToolsDialog_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.PKMvp_SeatModule_ShowMvpSeat_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PKMvpSeatModule$$EventBinder extends EventProxy<PKMvpSeatModule> {
    public void pluginEventConsume(Object event) {
        // Events that arrive while the flag is false are dropped without reaching the target.
        if (invoke.get()) {
            if (event instanceof PKMvp_SeatModule_ShowMvpSeat_EventArgs) {
                try {
                    // Each instanceof check is independent, so an event matching both types would
                    // reach both handlers.
                    target.showPKMvpSeat((PKMvp_SeatModule_ShowMvpSeat_EventArgs) event);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "showPKMvpSeat", event, e);
                }
            }

            if (event instanceof ChannelPK_OnShowPunishToolsDialog_EventArgs) {
                try {
                    target.showChoosePunishToolDialog((ChannelPK_OnShowPunishToolsDialog_EventArgs) event);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "showChoosePunishToolDialog", event, e);
                }
            }
        }
    }

    @Override
    public void bindEvent(PKMvpSeatModule target) {
        // A second call while already bound returns here, so the subscriptions are not registered
        // twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // A subscription is made only when the named bus exists and is an RxBus; otherwise
            // this event type is never delivered.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).
                        register(PKMvp_SeatModule_ShowMvpSeat_EventArgs.class, true).subscribe(mPluginConsumer));
            }

            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).
                        register(ChannelPK_OnShowPunishToolsDialog_EventArgs.class, true).subscribe(mPluginConsumer));
            }
        }
    }
}
