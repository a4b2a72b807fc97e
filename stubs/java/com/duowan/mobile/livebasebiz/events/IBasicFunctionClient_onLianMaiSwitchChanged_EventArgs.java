// Stand-in for the host app: posted on RxBus when the link-mic apply switch changes.
package com.duowan.mobile.livebasebiz.events;

public class IBasicFunctionClient_onLianMaiSwitchChanged_EventArgs {
}
