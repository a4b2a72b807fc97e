// Stand-in for the host app: asks the room (RxBus) to show or hide its hot-gift icon.
package com.duowan.mobile.entlive.events;

public class IGiftClient_SetHotGiftIconVisible_EventArgs {
    private final boolean visible;

    public IGiftClient_SetHotGiftIconVisible_EventArgs(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "IGiftClient_SetHotGiftIconVisible_EventArgs{" + visible + "}";
    }
}
