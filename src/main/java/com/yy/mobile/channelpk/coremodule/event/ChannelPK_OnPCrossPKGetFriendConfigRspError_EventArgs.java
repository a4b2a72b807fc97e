package com.yy.mobile.channelpk.coremodule.event;

/**
 * The PK configuration request failed.
 */
public class ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs {
}
