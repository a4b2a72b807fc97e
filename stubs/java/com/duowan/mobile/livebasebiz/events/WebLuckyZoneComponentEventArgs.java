// Stand-in for the host app: asks the room (RxBus) to show the lucky-zone web page.
package com.duowan.mobile.livebasebiz.events;

public class WebLuckyZoneComponentEventArgs {
    private final boolean show;

    public WebLuckyZoneComponentEventArgs(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "WebLuckyZoneComponentEventArgs{" + show + "}";
    }
}
