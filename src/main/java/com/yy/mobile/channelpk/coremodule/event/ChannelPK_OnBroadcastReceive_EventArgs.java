package com.yy.mobile.channelpk.coremodule.event;

/**
 * A marquee line for the PK bar: shown for {@code millis} ms, {@code pri} is its priority.
 */
public class ChannelPK_OnBroadcastReceive_EventArgs {
    private final String text;
    private final long millis;
    private final int pri;

    public ChannelPK_OnBroadcastReceive_EventArgs(String text, long millis, int pri) {
        this.text = text;
        this.millis = millis;
        this.pri = pri;
    }

    public String getText() {
        return text;
    }

    public long getMillis() {
        return millis;
    }

    public int getPri() {
        return pri;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnBroadcastReceive_EventArgs{text=" + text + ", millis=" + millis +
                ", pri=" + pri + "}";
    }
}
