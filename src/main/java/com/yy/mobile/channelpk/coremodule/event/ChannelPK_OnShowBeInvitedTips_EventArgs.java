package com.yy.mobile.channelpk.coremodule.event;

/**
 * Shows the revenge be-invited tip.
 */
public class ChannelPK_OnShowBeInvitedTips_EventArgs {
}
