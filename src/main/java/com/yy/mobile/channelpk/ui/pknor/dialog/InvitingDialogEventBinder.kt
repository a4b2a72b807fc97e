/*
 * Connects InvitingDialog to two event buses. bindEvent subscribes to user-detail replies on the
 * default RxBus and to invite countdown events on the plugin_channelpk bus. The two consume
 * methods route each event type to its handler method on the dialog.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnInviteCountDown_EventArgs
import com.yy.mobile.plugin.main.events.IUserClient_onRequestDetailUserInfo_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class InvitingDialogEventBinder : EventProxy<InvitingDialog>() {

    override fun bindEvent(target: InvitingDialog) {
        // compareAndSet lets binding run only while invoke is false, so a repeat call does
        // nothing. The target is stored before any subscription is made.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(
                RxBus.getDefault().register(
                    IUserClient_onRequestDetailUserInfo_EventArgs::class.java,
                    true
                ).subscribe(mProjectConsumer)
            )
            // The countdown subscription is added only when that bus exists and is an RxBus.
            // Otherwise updateCountDown receives no events through this binder.
            if (EventApi.getPluginBus("plugin_channelpk") != null && EventApi.getPluginBus(
                    "plugin_channelpk"
                ) is RxBus
            ) {
                mSniperDisposableList.add(
                    (EventApi.getPluginBus("plugin_channelpk") as RxBus).register(
                        ChannelPK_OnInviteCountDown_EventArgs::class.java,
                        true
                    ).subscribe(mPluginConsumer)
                )
            }
        }
    }

    override fun projectEventConsume(event: Any) {
        // Events that arrive while invoke is false are dropped.
        if (invoke.get()) {
            if (event is IUserClient_onRequestDetailUserInfo_EventArgs) {
                // Any throwable from the handler goes to BusEventErrorHandler with the method
                // name, instead of escaping into the bus subscription.
                try {
                    target.showAnchorPicInInviting(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "showAnchorPicInInviting", event, e)
                }
            }
        }
    }

    override fun pluginEventConsume(event: Any) {
        if (invoke.get()) {
            if (event is ChannelPK_OnInviteCountDown_EventArgs) {
                try {
                    target.updateCountDown(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "updateCountDown", event, e)
                }
            }
        }
    }
}
