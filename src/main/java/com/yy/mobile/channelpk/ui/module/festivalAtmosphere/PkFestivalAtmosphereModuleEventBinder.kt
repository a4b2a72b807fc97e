/*
 * Connects PkFestivalAtmosphereModule's @BusEvent handlers to RxBus. bindEvent subscribes to three
 * event types, and projectEventConsume routes each incoming event by type to the matching handler.
 * A handler's exception goes to BusEventErrorHandler along with the handler name, so it is not
 * thrown back into the subscription.
 */
package com.yy.mobile.channelpk.ui.module.festivalAtmosphere

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAtmosphere_DownloadRes_EventArgs
import com.yy.mobile.event.video.MediaVideoViewSiteChangeEvent
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamListSizeChangeEvent
import com.yy.mobile.sniper.BusEventErrorHandler

class PkFestivalAtmosphereModuleEventBinder : EventProxy<PkFestivalAtmosphereModule>() {
    override fun bindEvent(target: PkFestivalAtmosphereModule) {
        // Only a call made while invoke is false subscribes, so repeated binds do not add
        // duplicate subscriptions; the target is stored before any event can arrive.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Each subscription is kept in the list so they can all be disposed together.
            mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(
                        MediaVideoViewSiteChangeEvent::class.java,
                        true
                    )
                    .subscribe(mProjectConsumer)
            )
            mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(
                        ChannelPK_OnAtmosphere_DownloadRes_EventArgs::class.java,
                        true
                    )
                    .subscribe(mProjectConsumer)
            )
            mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(
                        VideoStreamListSizeChangeEvent::class.java,
                        true
                    )
                    .subscribe(mProjectConsumer)
            )
        }
    }

    override fun projectEventConsume(event: Any?) {
        // Events that arrive while invoke is false are dropped.
        if (invoke.get()) {
            if (event is MediaVideoViewSiteChangeEvent) {
                try {
                    target.onVideoFrameChanged(event)
                } catch (throwable: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onVideoFrameChanged", event, throwable)
                }
            }

            // Routes the download event to onResDownloaded, which starts loading the player
            // resource.
            if (event is ChannelPK_OnAtmosphere_DownloadRes_EventArgs) {
                try {
                    target.onResDownloaded(event)
                } catch (throwable: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onResDownloaded", event, throwable)
                }
            }

            if (event is VideoStreamListSizeChangeEvent) {
                try {
                    target.onVideoStreamCountChange(event)
                } catch (throwable: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onVideoStreamCountChange", event, throwable)
                }
            }
        }
    }
}
