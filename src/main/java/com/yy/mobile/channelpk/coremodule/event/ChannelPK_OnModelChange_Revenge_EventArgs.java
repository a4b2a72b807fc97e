/*
 * An immutable on/off flag for the revenge mode, fixed at construction. true means the mode was
 * turned on, false turned off.
 */
package com.yy.mobile.channelpk.coremodule.event;

/**
 * The revenge mode was turned on or off.
 */
public class ChannelPK_OnModelChange_Revenge_EventArgs {
    private final boolean open;

    public ChannelPK_OnModelChange_Revenge_EventArgs(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnModelChange_Revenge_EventArgs{open=" + open + "}";
    }
}
