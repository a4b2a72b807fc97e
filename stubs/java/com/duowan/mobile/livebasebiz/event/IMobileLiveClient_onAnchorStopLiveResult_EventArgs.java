// Stand-in for the host app: posted on RxBus when the anchor has stopped the live show.
package com.duowan.mobile.livebasebiz.event;

public class IMobileLiveClient_onAnchorStopLiveResult_EventArgs {
}
