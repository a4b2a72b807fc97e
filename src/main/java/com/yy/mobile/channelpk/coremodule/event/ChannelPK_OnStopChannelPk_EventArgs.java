package com.yy.mobile.channelpk.coremodule.event;

/**
 * Answer to a stop request: {@code m_type} 0 asks for the left stops, 1 stops; {@code m_lefttimes}
 * stops left, {@code forbidsec} s before a new PK.
 */
public class ChannelPK_OnStopChannelPk_EventArgs {
    private final int result;
    private final int m_type;
    private final int m_lefttimes;
    private final int forbidsec;

    public ChannelPK_OnStopChannelPk_EventArgs(int result, int m_type, int m_lefttimes,
        int forbidsec) {
        this.result = result;
        this.m_type = m_type;
        this.m_lefttimes = m_lefttimes;
        this.forbidsec = forbidsec;
    }

    public int getResult() {
        return result;
    }

    public int getM_type() {
        return m_type;
    }

    public int getM_lefttimes() {
        return m_lefttimes;
    }

    public int getForbidsec() {
        return forbidsec;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnStopChannelPk_EventArgs{result=" + result + ", m_type=" + m_type +
                ", m_lefttimes=" + m_lefttimes + ", forbidsec=" + forbidsec + "}";
    }
}
