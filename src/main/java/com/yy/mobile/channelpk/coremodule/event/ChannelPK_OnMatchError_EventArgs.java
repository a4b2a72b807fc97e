package com.yy.mobile.channelpk.coremodule.event;

/**
 * A PK match request timed out.
 */
public class ChannelPK_OnMatchError_EventArgs {
}
