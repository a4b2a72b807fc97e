package com.yy.mobile.channelpk.coremodule.event;

/**
 * Answer to starting an activity PK: {@code errCode} is the text shown on failure.
 */
public class ChannelPK_StartActivityPkMode_EventArgs {
    private final int result;
    private final String errCode;

    public ChannelPK_StartActivityPkMode_EventArgs(int result, String errCode) {
        this.result = result;
        this.errCode = errCode;
    }

    public int getResult() {
        return result;
    }

    public String getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        return "ChannelPK_StartActivityPkMode_EventArgs{result=" + result + ", errCode=" + errCode +
                "}";
    }
}
