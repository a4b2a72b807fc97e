package com.yy.mobile.channelpk.coremodule.event;

/**
 * The PK switched to the atmosphere mode.
 */
public class ChannelPK_OnAtmosphere_ModelSwitch_EventArgs {
}
