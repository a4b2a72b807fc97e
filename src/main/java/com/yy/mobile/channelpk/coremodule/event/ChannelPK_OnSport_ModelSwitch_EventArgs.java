package com.yy.mobile.channelpk.coremodule.event;

/**
 * The PK switched to the sport (race) mode.
 */
public class ChannelPK_OnSport_ModelSwitch_EventArgs {
}
