/*
 * Subscribes a ParkourAnchorInfoContainer to stream-arrive and stream-stop events on the plugin
 * bus named "FlowRxBus" and passes each event to the matching handler. The invoke flag limits
 * binding to one time and gates delivery. A handler exception goes to BusEventErrorHandler instead
 * of reaching the bus.
 */
package com.yy.mobile.channelpk.parkour

import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamArriveCompatEvent
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamStopCompatEvent
import com.yy.mobile.sniper.BusEventErrorHandler

open class `ParkourAnchorInfoContainer$$EventBinder` : EventProxy<ParkourAnchorInfoContainer>() {
  override fun bindEvent(target: ParkourAnchorInfoContainer) {
    // compareAndSet makes a repeat bind a no-op, so only the first container receives events.
    if (invoke.compareAndSet(false, true)) {
      this.target = target
      // If the bus is missing or is not an RxBus, nothing is subscribed and the handler never
      // runs.
      if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") is RxBus) {
        mSniperDisposableList.add((EventApi.getPluginBus("FlowRxBus") as RxBus).register(VideoStreamArriveCompatEvent::class.java, true).subscribe(mPluginConsumer))
      }
      if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") is RxBus) {
        mSniperDisposableList.add((EventApi.getPluginBus("FlowRxBus") as RxBus).register(VideoStreamStopCompatEvent::class.java, true).subscribe(mPluginConsumer))
      }
    }
  }

  /**
   * Events are dropped whenever invoke is false, and the two type checks run independently.
   */
  override fun pluginEventConsume(event: Any) {
    if (invoke.get()) {
      if (event is VideoStreamArriveCompatEvent) {
        try {
          target.onVideoStreamArrive(event)
        } catch (e: Throwable) {
          BusEventErrorHandler.handleThrow(target, "onVideoStreamArrive", event, e)
        }
      }
      if (event is VideoStreamStopCompatEvent) {
        try {
          target.onVideoStreamStopCompatEvent(event)
        } catch (e: Throwable) {
          BusEventErrorHandler.handleThrow(target, "onVideoStreamStopCompatEvent", event, e)
        }
      }
    }
  }
}
