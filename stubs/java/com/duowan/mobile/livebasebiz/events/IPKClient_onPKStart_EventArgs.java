// Stand-in for the host app: the plug-in tells the room (RxBus) that a PK started.
package com.duowan.mobile.livebasebiz.events;

public class IPKClient_onPKStart_EventArgs {
    @Override
    public String toString() {
        return "IPKClient_onPKStart_EventArgs";
    }
}
