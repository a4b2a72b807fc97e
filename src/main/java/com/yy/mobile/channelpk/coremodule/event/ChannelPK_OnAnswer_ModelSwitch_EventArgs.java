package com.yy.mobile.channelpk.coremodule.event;

/**
 * The PK switched to the answer mode.
 */
public class ChannelPK_OnAnswer_ModelSwitch_EventArgs {
}
