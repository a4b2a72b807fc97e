/*
 * An immutable payload wrapping the lucky-circle entrance info response, so listeners receive it
 * as an event.
 */
package com.yy.mobile.channelpk.coremodule.event;

import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;

/**
 * Answer to the lucky-circle entrance query.
 */
public class ChannelPk_Lucky_Circle_Entrance_EventArgs {
    /**
     * Held by reference, so listeners read the response's fields directly. A null response is
     * accepted.
     */
    private final ChannelPKProtocol.PLuckyCircleEntranceInfoRsp rsp;

    public ChannelPk_Lucky_Circle_Entrance_EventArgs(
        ChannelPKProtocol.PLuckyCircleEntranceInfoRsp rsp) {
        this.rsp = rsp;
    }

    public ChannelPKProtocol.PLuckyCircleEntranceInfoRsp getRsp() {
        return rsp;
    }

    @Override
    public String toString() {
        return "ChannelPk_Lucky_Circle_Entrance_EventArgs{rsp=" + rsp + "}";
    }
}
