/*
 * An immutable payload with the seconds left before a sent invitation expires.
 */
package com.yy.mobile.channelpk.coremodule.event;

/**
 * Seconds left before a sent invitation expires.
 */
public class ChannelPK_OnInviteCountDown_EventArgs {
    /**
     * Whole seconds. There is no range check, so zero or negative values pass through unchanged.
     */
    private final int countDown;

    public ChannelPK_OnInviteCountDown_EventArgs(int countDown) {
        this.countDown = countDown;
    }

    public int getCountDown() {
        return countDown;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnInviteCountDown_EventArgs{countDown=" + countDown + "}";
    }
}
