/*
 * Routes RxBus events to the module. bindEvent subscribes the shared consumer to the
 * video-stream-count and play-status event types. projectEventConsume then sends each event to the
 * matching handler on the target. Any Throwable from a handler goes to BusEventErrorHandler along
 * with the handler's name, so one failing handler does not stop delivery.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamListSizeChangeEvent;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PKEggExtrusionModule$$EventBinder extends EventProxy<PKEggExtrusionModule> {


    @Override
    public void bindEvent(PKEggExtrusionModule target) {
        // compareAndSet lets this binder subscribe only once; a repeated bindEvent call adds no
        // duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // 注册监听事件
            mSniperDisposableList.add(RxBus.getDefault().register(VideoStreamListSizeChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(AudienceVideoPlayStatusEvent.class, true).subscribe(mProjectConsumer));
        }
    }


    @Override
    public void projectEventConsume(Object o) {
        // Events are passed on only while invoke is true, which bindEvent sets before subscribing.
        if (invoke.get()) {
            if (o instanceof VideoStreamListSizeChangeEvent) {
                try {
                    ((PKEggExtrusionModule) target).onVideoStreamCountChange((VideoStreamListSizeChangeEvent) o);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "onVideoStreamCountChange", o, e);
                }
            }
            if (o instanceof AudienceVideoPlayStatusEvent) {
                try {
                    ((PKEggExtrusionModule) target).onPlayStatusChange((AudienceVideoPlayStatusEvent) o);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "onPlayStatusChange", o, e);
                }
            }

        }

    }
}
