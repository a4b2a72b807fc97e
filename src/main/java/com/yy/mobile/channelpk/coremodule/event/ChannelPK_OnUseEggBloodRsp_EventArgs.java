package com.yy.mobile.channelpk.coremodule.event;

/**
 * Answer to using the egg blood tool: 0 done, 1 no tool, 2 no PK, 255 error.
 */
public class ChannelPK_OnUseEggBloodRsp_EventArgs {
    private final int result;

    public ChannelPK_OnUseEggBloodRsp_EventArgs(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnUseEggBloodRsp_EventArgs{result=" + result + "}";
    }
}
