package com.yy.mobile.channelpk.coremodule.event;

/**
 * Shows or hides the answer tip at window y {@code y}.
 */
public class ChannelPK_OnShowAnswerTips_EventArgs {
    private final boolean show;
    private final float y;

    public ChannelPK_OnShowAnswerTips_EventArgs(boolean show, float y) {
        this.show = show;
        this.y = y;
    }

    public boolean isShow() {
        return show;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnShowAnswerTips_EventArgs{show=" + show + ", y=" + y + "}";
    }
}
