package com.yy.mobile.channelpk.coremodule.event;

/**
 * The atmosphere mode ended: its modules are taken off the bar.
 */
public class ChannelPk_OnAtmosphere_Unmount_EventArgs {
}
