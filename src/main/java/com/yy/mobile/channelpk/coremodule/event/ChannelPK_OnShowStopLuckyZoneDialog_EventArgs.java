package com.yy.mobile.channelpk.coremodule.event;

/**
 * Asks the anchor to confirm stopping the lucky zone.
 */
public class ChannelPK_OnShowStopLuckyZoneDialog_EventArgs {
}
