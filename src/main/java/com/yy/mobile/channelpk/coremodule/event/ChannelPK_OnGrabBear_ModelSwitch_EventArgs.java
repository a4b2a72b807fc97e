package com.yy.mobile.channelpk.coremodule.event;

/**
 * The PK switched to the grab-bear mode.
 */
public class ChannelPK_OnGrabBear_ModelSwitch_EventArgs {
}
