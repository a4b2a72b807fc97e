/*
 * Routes bus events to a PkBarController: bindEvent subscribes to the default RxBus for config
 * request events and, when the "plugin_channelpk" bus exists as an RxBus, to that bus for notify
 * events. Each consumer checks the invoke flag and the event type, calls the matching controller
 * method, and passes any throwable to BusEventErrorHandler so it does not reach the subscriber.
 * The subscriptions are collected in mSniperDisposableList.
 */
package com.yy.mobile.channelpk.component.controller;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnChannelPKNotify_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnReqChannelPk_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PkBarController$$EventBinder extends EventProxy<PkBarController> {
    @Override
    public void projectEventConsume(Object o) {
        // While invoke is false (before binding, or after it is cleared), events are dropped even
        // if a subscription still delivers them.
        if (invoke.get() && o instanceof ChannelPK_OnReqChannelPk_EventArgs) {
            try {
                ((PkBarController)target).onReqPKConfig(((ChannelPK_OnReqChannelPk_EventArgs)o));
            } catch (Throwable e) {
                BusEventErrorHandler.handleThrow(target, "onReqPKConfig", o, e);
            }
        }
    }
    @Override
    public void pluginEventConsume(Object o) {
        // The same guard applies to plugin-bus notify events, which reach onChannelPKNotify.
        if (invoke.get() && o instanceof ChannelPK_OnChannelPKNotify_EventArgs) {
            try {
                ((PkBarController)target).onChannelPKNotify(((ChannelPK_OnChannelPKNotify_EventArgs)o));
            } catch (Throwable e) {
                BusEventErrorHandler.handleThrow(target, "onChannelPKNotify", o, e);
            }
        }
    }
    @Override
    public void bindEvent(PkBarController target) {
        // compareAndSet lets only the first bindEvent call subscribe, so a second call cannot add
        // duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(RxBus.getDefault().register(ChannelPK_OnReqChannelPk_EventArgs.class, true).subscribe(mProjectConsumer));
                    // plugin event register
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                // If the plugin bus is missing or not an RxBus, only the request event is bound
                // and notify events from the plugin are never delivered.
                mSniperDisposableList.add(((RxBus)EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnChannelPKNotify_EventArgs.class, true).subscribe(mPluginConsumer));
            }
        }
    }
}
