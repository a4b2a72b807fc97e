package com.yy.mobile.channelpk.coremodule.event;

/**
 * Asks the anchor to confirm an early stop: {@code leftCount} stops left today, then {@code
 * forbidsec} s before a new PK.
 */
public class ChannelPK_OnShowStopChannelPkDialog_EventArgs {
    private final int leftCount;
    private final int forbidsec;

    public ChannelPK_OnShowStopChannelPkDialog_EventArgs(int leftCount, int forbidsec) {
        this.leftCount = leftCount;
        this.forbidsec = forbidsec;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public int getForbidsec() {
        return forbidsec;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnShowStopChannelPkDialog_EventArgs{leftCount=" + leftCount +
                ", forbidsec=" + forbidsec + "}";
    }
}
