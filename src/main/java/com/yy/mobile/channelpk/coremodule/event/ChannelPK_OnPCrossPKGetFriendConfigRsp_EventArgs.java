/*
 * An immutable payload of the PK configuration answer. It holds the friend count, the friend-PK
 * switch and the raw extend-info map, and each is set once in the constructor.
 */
package com.yy.mobile.channelpk.coremodule.event;

import java.util.Map;

/**
 * The anchor's PK configuration: friend count, friend-PK switch and extend info.
 */
public class ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs {
    private final int total_count;
    /**
     * Kept as an int. The getter is_open_fripk returns it unchanged rather than as a boolean.
     */
    private final int is_open_fripk;
    /**
     * Stored by reference, not copied, so later changes by the sender show through. It has the
     * String-to-String shape that ChannelPkAnchorConfig.setData parses.
     */
    private final Map<String, String> extendInfo;

    public ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs(int total_count, int is_open_fripk,
        Map<String, String> extendInfo) {
        this.total_count = total_count;
        this.is_open_fripk = is_open_fripk;
        this.extendInfo = extendInfo;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int is_open_fripk() {
        return is_open_fripk;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs{total_count=" + total_count +
                ", is_open_fripk=" + is_open_fripk + ", extendInfo=" + extendInfo + "}";
    }
}
