/*
 * An immutable payload asking listeners to show a call-of-revenge tip of a given type after a
 * delay.
 */
package com.yy.mobile.channelpk.coremodule.event;

/**
 * Shows call-of-revenge tip {@code tipsType} after {@code showDelayTime} ms.
 */
public class ChannelPK_OnShowCallOfAveTips_EventArgs {
    private final int tipsType;
    /**
     * The delay is in milliseconds, held as a long. Neither it nor tipsType is range-checked here.
     */
    private final long showDelayTime;

    public ChannelPK_OnShowCallOfAveTips_EventArgs(int tipsType, long showDelayTime) {
        this.tipsType = tipsType;
        this.showDelayTime = showDelayTime;
    }

    public int getTipsType() {
        return tipsType;
    }

    public long getShowDelayTime() {
        return showDelayTime;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnShowCallOfAveTips_EventArgs{tipsType=" + tipsType +
                ", showDelayTime=" + showDelayTime + "}";
    }
}
