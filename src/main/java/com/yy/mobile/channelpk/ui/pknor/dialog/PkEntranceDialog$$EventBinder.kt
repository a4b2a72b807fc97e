/*
 * Connects a PkEntranceDialog to two event buses: the default RxBus carries the web pop close
 * event, and the "plugin_channelpk" plugin bus carries four channel PK responses. bindEvent
 * subscribes the inherited consumers mProjectConsumer and mPluginConsumer. Those consumers feed
 * projectEventConsume and pluginEventConsume, which match each event by type and call the dialog
 * method of the same name. A throwable from a handler is passed to BusEventErrorHandler, so it
 * never reaches the bus subscriber.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import com.duowan.mobile.entlive.events.IPKWebPopComponentClose_EventArgs
import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkFriSwitch_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_QueryActivityPkMode_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_StartActivityPkMode_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPk_Lucky_Circle_Entrance_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 *
 *  说明：PK入口弹框绑定
 */
class `PkEntranceDialog$$EventBinder` : EventProxy<PkEntranceDialog>() {

    override fun bindEvent(target: PkEntranceDialog?) {
        // compareAndSet makes binding happen once. A second bindEvent call while invoke is still
        // true is ignored, even with a different target, so the first target stays bound.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Every subscription is added to mSniperDisposableList, so the binder holds all of
            // them in one place.
            mSniperDisposableList.add(RxBus.getDefault().register(IPKWebPopComponentClose_EventArgs::class.java, true, true).subscribe(mProjectConsumer))

            // Each plugin event is subscribed only when a bus named "plugin_channelpk" exists and
            // is an RxBus. Otherwise that event type is never delivered to the dialog.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_OnPkFriSwitch_EventArgs::class.java, true).subscribe(mPluginConsumer))
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_QueryActivityPkMode_EventArgs::class.java, true).subscribe(mPluginConsumer))
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPK_StartActivityPkMode_EventArgs::class.java, true).subscribe(mPluginConsumer))
            }
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus("plugin_channelpk") is RxBus) {
                mSniperDisposableList.add((EventApi.getPluginBus("plugin_channelpk") as RxBus).register(ChannelPk_Lucky_Circle_Entrance_EventArgs::class.java, true).subscribe(mPluginConsumer))
            }

        }
    }


    override fun projectEventConsume(event: Any?) {
        // Events are dropped while invoke is false, for example before bindEvent has run.
        if (!invoke.get()) return
        if (event is IPKWebPopComponentClose_EventArgs) {
            try {
                target.onIPKWebPopComponentClose_EventArgs(event)
            } catch (e: Throwable) {
                // The handler name is passed along with the event and the throwable, so the error
                // report can name the failing method.
                BusEventErrorHandler.handleThrow(target, "onIPKWebPopComponentClose_EventArgs", event, e)
            }

        }
    }

    /**
     * Each plugin event type goes to its own handler: the friend switch response updates the
     * invite switch, and the activity mode responses drive the activity entry. The lucky circle
     * response fills the track area.
     */
    override fun pluginEventConsume(event: Any?) {
        if (!invoke.get()) return
        if (event is ChannelPK_OnPkFriSwitch_EventArgs) {
            try {
                target.onPCrossPKFriPKSwitchRsp(event)
            } catch (e: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onPCrossPKFriPKSwitchRsp", event, e)
            }

        }
        if (event is ChannelPK_QueryActivityPkMode_EventArgs) {
            try {
                target.onQueryActivityPkModeRsp(event)
            } catch (e: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onQueryActivityPkModeRsp", event, e)
            }

        }
        if (event is ChannelPK_StartActivityPkMode_EventArgs) {
            try {
                target.onStartActivityPkModeRsp(event)
            } catch (e: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onStartActivityPkModeRsp", event, e)
            }

        }
        if (event is ChannelPk_Lucky_Circle_Entrance_EventArgs) {
            try {
                target.onChannelPkLuckyCircleEntrance(event)
            } catch (e: Throwable) {
                BusEventErrorHandler.handleThrow(target, "onChannelPkLuckyCircleEntrance", event, e)
            }

        }

    }
}
