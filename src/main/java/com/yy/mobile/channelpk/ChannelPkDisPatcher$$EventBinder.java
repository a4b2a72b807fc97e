/*
 * Routes bus events to the ChannelPkDisPatcher it is bound to. bindEvent stores the target and
 * subscribes four event classes on the default RxBus, keeping each subscription in
 * mSniperDisposableList. projectEventConsume then type-tests each incoming object and calls the
 * matching handler on the target. The invoke flag gates both steps, so binding has to happen
 * before any event reaches the target.
 */
package com.yy.mobile.channelpk;

import com.duowan.mobile.entlive.events.IPKClient_onStopPlay_EventArgs;
import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onAnchorStopLiveResult_EventArgs;
import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onLiveEndNotify_EventArgs;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class ChannelPkDisPatcher$$EventBinder extends EventProxy<ChannelPkDisPatcher> {
  
  
  public void projectEventConsume(Object o) {
    // While invoke is false the object is ignored, so no handler runs on a target that has not
    // been set by bindEvent.
    if (invoke.get()) {
      
      if (o instanceof IMobileLiveClient_onLiveEndNotify_EventArgs) {
        // Each handler call sits in its own try, so a throw goes to BusEventErrorHandler with the
        // handler name and the event, and the later instanceof checks still run.
        try {
            ((ChannelPkDisPatcher) target).onLiveEndNotify((IMobileLiveClient_onLiveEndNotify_EventArgs)o);
        } catch(Throwable e) {
            BusEventErrorHandler.handleThrow(target, "onLiveEndNotify",o,e);
        }
      }
      if (o instanceof IMobileLiveClient_onAnchorStopLiveResult_EventArgs) {
        try {
            ((ChannelPkDisPatcher) target).onAnchorStopLiveResult((IMobileLiveClient_onAnchorStopLiveResult_EventArgs)o);
        } catch(Throwable e) {
            BusEventErrorHandler.handleThrow(target, "onAnchorStopLiveResult",o,e);
        }
      }
      if (o instanceof IPKClient_onStopPlay_EventArgs) {
        try {
            ((ChannelPkDisPatcher) target).onStopPlay((IPKClient_onStopPlay_EventArgs)o);
        } catch(Throwable e) {
            BusEventErrorHandler.handleThrow(target, "onStopPlay",o,e);
        }
      }
      if (o instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        try {
            ((ChannelPkDisPatcher) target).onLeaveChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs)o);
        } catch(Throwable e) {
            BusEventErrorHandler.handleThrow(target, "onLeaveChannel",o,e);
        }
      }
    }
  }

  @Override
  public void bindEvent(ChannelPkDisPatcher target) {
    // compareAndSet lets only the first call bind. A second bindEvent while invoke is already true
    // returns without subscribing again, so no event is delivered twice.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      
      mSniperDisposableList.add(RxBus.getDefault().register(IMobileLiveClient_onLiveEndNotify_EventArgs.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(IMobileLiveClient_onAnchorStopLiveResult_EventArgs.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(IPKClient_onStopPlay_EventArgs.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));
    }
  }
}
