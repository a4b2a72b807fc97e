package com.yy.mobile.channelpk.coremodule.event;

import android.os.Bundle;

/**
 * Asks the web pop-up manager to show page {@code type} with {@code bundle} (66 closes all).
 */
public class ChannelPK_OnWebComponentShow_EventArgs {
    private final int type;
    private final Bundle bundle;

    public ChannelPK_OnWebComponentShow_EventArgs(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public int getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnWebComponentShow_EventArgs{type=" + type + ", bundle=" + bundle + "}";
    }
}
