/*
 * Connects PKFocusModule to RxBus. bindEvent subscribes one shared consumer to four event types.
 * Each event that consumer receives comes to projectEventConsume, which casts it and calls the
 * matching handler on the target. The shared invoke flag gates both sides, so binding happens once
 * and events are only forwarded while it is set. A handler's exception is caught and passed to
 * BusEventErrorHandler with the handler name, so one failing handler does not stop the others or
 * the subscription.
 */
package com.yy.mobile.channelpk.ui.module;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.event.video.MediaVideoViewSiteChangeEvent;
import com.yy.mobile.plugin.main.events.IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onUnSubscribeResult_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

/**
 * Binder for com.yy.mobile.channelpk.ui.module.PKFocusModule!
 **/
 public class PKFocusModule$$EventBinder extends EventProxy<PKFocusModule> {
      /**
       * The do/while(true) with a closing break runs the body exactly once. The type checks are
       * independent ifs, so an event that matched several types would reach each matching handler
       * in this order.
       */
      public void projectEventConsume(Object event) {
            do {

            if (invoke.get()) {
              if (event instanceof IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs) {
                 try {
                     ((PKFocusModule) target).onQueryBookAnchorBatchResult((IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs) event);
                 } catch (Throwable e) {
                     BusEventErrorHandler.handleThrow(target, "onQueryBookAnchorBatchResult", event, e);
                 }
              }

              if (event instanceof MediaVideoViewSiteChangeEvent) {
                 try {
                     ((PKFocusModule) target).onMediaVideoViewSiteChange((MediaVideoViewSiteChangeEvent) event);
                 } catch (Throwable e) {
                     BusEventErrorHandler.handleThrow(target, "onMediaVideoViewSiteChange", event, e);
                 }
              }

              if (event instanceof ISubscribeClient_onSubscribeResult_EventArgs) {
                 try {
                     ((PKFocusModule) target).onSubscribeResult((ISubscribeClient_onSubscribeResult_EventArgs) event);
                 } catch (Throwable e) {
                     BusEventErrorHandler.handleThrow(target, "onSubscribeResult", event, e);
                 }
              }

              if (event instanceof ISubscribeClient_onUnSubscribeResult_EventArgs) {
                 try {
                     ((PKFocusModule) target).onUnSubscribeResult((ISubscribeClient_onUnSubscribeResult_EventArgs) event);
                 } catch (Throwable e) {
                     BusEventErrorHandler.handleThrow(target, "onUnSubscribeResult", event, e);
                 }
              }
            }

            break;
            } while(true);
      }

      @Override
      public void bindEvent(PKFocusModule target) {
          do {

            // Only a bind made while the flag is false sets the target and registers, so a second
            // bindEvent while bound adds no duplicate subscriptions. All four registrations feed
            // mProjectConsumer, and their disposables are kept in mSniperDisposableList.
            if (invoke.compareAndSet(false, true)) {
              this.target = target;
              mSniperDisposableList.add(RxBus.getDefault().register(IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs.class, true)
                  .subscribe(mProjectConsumer));
              mSniperDisposableList.add(RxBus.getDefault().register(MediaVideoViewSiteChangeEvent.class, true)
                  .subscribe(mProjectConsumer));
              mSniperDisposableList.add(RxBus.getDefault().register(ISubscribeClient_onSubscribeResult_EventArgs.class, true)
                  .subscribe(mProjectConsumer));
              mSniperDisposableList.add(RxBus.getDefault().register(ISubscribeClient_onUnSubscribeResult_EventArgs.class, true)
                  .subscribe(mProjectConsumer));
            }

            break;
          } while(true);
      }
}
