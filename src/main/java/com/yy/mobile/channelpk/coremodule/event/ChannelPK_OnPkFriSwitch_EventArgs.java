package com.yy.mobile.channelpk.coremodule.event;

/**
 * Answer to the friend-PK switch: {@code result} 0 is success, {@code m_type} 1 means on.
 */
public class ChannelPK_OnPkFriSwitch_EventArgs {
    private final int result;
    private final int m_type;

    public ChannelPK_OnPkFriSwitch_EventArgs(int result, int m_type) {
        this.result = result;
        this.m_type = m_type;
    }

    public int getResult() {
        return result;
    }

    public int getM_type() {
        return m_type;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnPkFriSwitch_EventArgs{result=" + result + ", m_type=" + m_type + "}";
    }
}
