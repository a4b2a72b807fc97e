// Stand-in for the host app: the plug-in tells the room (RxBus) that a PK stopped.
package com.duowan.mobile.livebasebiz.events;

public class IPKClient_onPKStop_EventArgs {
    @Override
    public String toString() {
        return "IPKClient_onPKStop_EventArgs";
    }
}
