/*
 * Connects bus events to PkBarComponent handlers. bindEvent subscribes once to two event types on
 * the default RxBus and to five on the bus named "plugin_channelpk", and collects every
 * subscription in mSniperDisposableList. Two dispatch methods take an incoming object, match it by
 * type against each handler's argument type and call the matching handler on the bound target. All
 * of this is gated by the shared invoke flag, which bindEvent sets, so nothing is delivered before
 * binding. Any Throwable from a handler goes to BusEventErrorHandler instead of propagating.
 */
package com.yy.mobile.channelpk.component;

import com.duowan.mobile.livebasebiz.event.IChatEmotionClient_onChatInputSwitch_EventArgs;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAtmosphere_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnGrabBear_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnSport_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPk_OnAtmosphere_Unmount_EventArgs;
import com.yy.mobile.liveapi.container.action.VideoCompnoentRateChangeAction;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PkBarComponent$$EventBinder extends EventProxy<PkBarComponent> {
    /**
     * Dispatch for the two event types subscribed on the default RxBus.
     */
    public void projectEventConsume(Object eventNotify) {
        // Events that arrive while invoke is false are dropped without reaching the target.
        if (invoke.get()) {
            // The checks are independent ifs rather than else-if, so an object that is an instance
            // of several listed types reaches every matching handler.
            if (eventNotify instanceof VideoCompnoentRateChangeAction) {
                try {
                    ((PkBarComponent) target).onVideoCompnoentRateChange((VideoCompnoentRateChangeAction) eventNotify);
                } catch (Throwable throwable) {
                    // The target, handler name, event and error are passed on instead of being
                    // rethrown, so a failing handler does not break the subscription stream.
                    BusEventErrorHandler.handleThrow(target, "onVideoCompnoentRateChange", eventNotify, throwable);
                }
            }
            if (eventNotify instanceof IChatEmotionClient_onChatInputSwitch_EventArgs) {
                try {
                    ((PkBarComponent) target).onShowChatInputBroadcast((IChatEmotionClient_onChatInputSwitch_EventArgs) eventNotify);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onShowChatInputBroadcast", eventNotify, throwable);
                }
            }
        }
    }

    /**
     * Dispatch for the five channel-PK event types subscribed on the plugin bus.
     */
    public void pluginEventConsume(Object eventNotify) {
        if (invoke.get()) {
            if (eventNotify instanceof ChannelPK_OnAnswer_ModelSwitch_EventArgs) {
                try {
                    ((PkBarComponent) target).onAnswerModelSwitch((ChannelPK_OnAnswer_ModelSwitch_EventArgs) eventNotify);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onAnswerModelSwitch", eventNotify, throwable);
                }
            }
            if (eventNotify instanceof ChannelPK_OnSport_ModelSwitch_EventArgs) {
                try {
                    ((PkBarComponent) target).onSportModelSwitch((ChannelPK_OnSport_ModelSwitch_EventArgs) eventNotify);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onSportModelSwitch", eventNotify, throwable);
                }
            }
            if (eventNotify instanceof ChannelPK_OnGrabBear_ModelSwitch_EventArgs) {
                try {
                    ((PkBarComponent) target).onGrabBearModelSwitch((ChannelPK_OnGrabBear_ModelSwitch_EventArgs) eventNotify);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onGrabBearModelSwitch", eventNotify, throwable);
                }
            }
            if (eventNotify instanceof ChannelPK_OnAtmosphere_ModelSwitch_EventArgs) {
                try {
                    ((PkBarComponent) target).onAtmosphereModelSwitch((ChannelPK_OnAtmosphere_ModelSwitch_EventArgs) eventNotify);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onAtmosphereModelSwitch", eventNotify, throwable);
                }
            }
            // Unmount is matched after the four switch events. Each check still runs for every
            // event, so order matters only if one object matches several types.
            if (eventNotify instanceof ChannelPk_OnAtmosphere_Unmount_EventArgs) {
                try {
                    ((PkBarComponent) target).onAtmosphereModelUnmount((ChannelPk_OnAtmosphere_Unmount_EventArgs) eventNotify);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onAtmosphereModelUnmount", eventNotify, throwable);
                }
            }
        }
    }

    @Override
    public void bindEvent(PkBarComponent t) {
        // compareAndSet lets only the first call bind. A repeated bindEvent on the same binder
        // adds no duplicate subscriptions and leaves the target unchanged.
        if (invoke.compareAndSet(false, true)) {
            // The target is set before any subscription exists, so no event can be dispatched
            // without a receiver.
            this.target = t;
            // Each Disposable is kept in mSniperDisposableList so that the subscriptions can be
            // released later.
            mSniperDisposableList.add(RxBus.getDefault().register(VideoCompnoentRateChangeAction.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChatEmotionClient_onChatInputSwitch_EventArgs.class, true).subscribe(mProjectConsumer));
            // The plugin bus is looked up by name for each event type. If it is absent or not an
            // RxBus, that subscription is skipped and only the default-bus events are delivered.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnAnswer_ModelSwitch_EventArgs.class, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnSport_ModelSwitch_EventArgs.class, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnGrabBear_ModelSwitch_EventArgs.class, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).register(ChannelPK_OnAtmosphere_ModelSwitch_EventArgs.class, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("plugin_channelpk")).register(ChannelPk_OnAtmosphere_Unmount_EventArgs.class, true).subscribe(mPluginConsumer));
            }
        }
    }
}
