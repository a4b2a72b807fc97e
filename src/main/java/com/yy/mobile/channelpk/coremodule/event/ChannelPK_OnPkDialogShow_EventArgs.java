package com.yy.mobile.channelpk.coremodule.event;

import android.os.Bundle;

/**
 * Asks the dialog manager to show dialog {@code type} with {@code bundle} (66 closes all).
 */
public class ChannelPK_OnPkDialogShow_EventArgs {
    private final int type;
    private final Bundle bundle;

    public ChannelPK_OnPkDialogShow_EventArgs(int type, Bundle bundle) {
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
        return "ChannelPK_OnPkDialogShow_EventArgs{type=" + type + ", bundle=" + bundle + "}";
    }
}
