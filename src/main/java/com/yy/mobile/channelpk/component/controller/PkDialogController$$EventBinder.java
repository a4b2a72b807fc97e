/*
 * Connects a PkDialogController to two event buses and forwards each matching event to the right
 * handler. bindEvent subscribes leave-channel events on the default RxBus to mProjectConsumer, and
 * four channel PK event types on the "plugin_channelpk" plugin bus to mPluginConsumer. The two
 * consume methods check each argument's type, cast it and call the matching controller method. The
 * shared invoke flag gates both binding and delivery. Any Throwable a handler throws is caught and
 * passed to BusEventErrorHandler together with the handler's name.
 */
package com.yy.mobile.channelpk.component.controller;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnChannelPKNotify_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnMatchError_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PkDialogController$$EventBinder extends EventProxy<PkDialogController> {

    public void projectEventConsume(Object args) {
        // While invoke is false nothing is delivered, so an event that arrives before bindEvent
        // has run is silently dropped.
        if (!invoke.get()) return;
        if (args instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            // Catching Throwable keeps a failing handler from propagating into the bus
            // subscription; the method name string lets handleThrow report which handler failed.
            try {
                ((PkDialogController)target).onLeaveChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs)args);
            } catch (Throwable throwable) {
                BusEventErrorHandler.handleThrow(target, "onLeaveChannel", args, throwable);
            }
        }
    }


    public void pluginEventConsume(Object args) {
        // Same invoke gate as projectEventConsume, so plugin events are also ignored until binding
        // has happened.
        if (!invoke.get()) return;
        // Each event class has its own independent if, so a new event type needs only another
        // block here and a matching registration in bindEvent.
        if (args instanceof ChannelPK_OnChannelPKNotify_EventArgs) {
            try {
                ((PkDialogController)target).onChannelPKNotify((ChannelPK_OnChannelPKNotify_EventArgs)args);
            } catch (Throwable throwable) {
                BusEventErrorHandler.handleThrow(target, "onChannelPKNotify", args, throwable);
            }
        }
        if (args instanceof ChannelPK_OnMatchError_EventArgs) {
            try {
                ((PkDialogController)target).onMatchError((ChannelPK_OnMatchError_EventArgs)args);
            } catch (Throwable throwable) {
                BusEventErrorHandler.handleThrow(target, "onMatchError", args, throwable);
            }
        }
        if (args instanceof ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs) {
            try {
                ((PkDialogController)target).onPCrossPKGetFriendConfigRsp((ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs)args);
            } catch (Throwable throwable) {
                BusEventErrorHandler.handleThrow(target, "onPCrossPKGetFriendConfigRsp", args, throwable);
            }
        }
        if (args instanceof ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs) {
            try {
                ((PkDialogController)target).onPCrossPKGetFriendConfigRspError((ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs)args);
            } catch (Throwable throwable) {
                BusEventErrorHandler.handleThrow(target, "onPCrossPKGetFriendConfigRspError", args, throwable);
            }
        }
    }


    @Override
    public void bindEvent(PkDialogController target) {
        // compareAndSet lets only the first call bind; a repeated bindEvent while invoke is true
        // adds no duplicate subscriptions, so each event still reaches the controller once.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each subscription's Disposable is kept in mSniperDisposableList; the leave-channel
            // event goes to the project consumer, not the plugin one.
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));
            // If the plugin bus is missing or is not an RxBus, the PK events are simply not
            // subscribed and their handlers are never called; no error is raised. The bus is
            // looked up again for every event type.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus)EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnChannelPKNotify_EventArgs.class, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus)EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnMatchError_EventArgs.class, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus)EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs.class, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus)EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs.class, true).subscribe(mPluginConsumer));
            }
        }
    }

}
