package com.yy.mobile.channelpk.coremodule.event;

/**
 * Shows the revenge invitation tip.
 */
public class ChannelPK_OnShowInvitationTips_EventArgs {
}
