package com.yy.mobile.channelpk.coremodule.event;

/**
 * The PK notify changed the core's ChannelPkNotifyInfo; readers take it from the core.
 */
public class ChannelPK_OnChannelPKNotify_EventArgs {
}
