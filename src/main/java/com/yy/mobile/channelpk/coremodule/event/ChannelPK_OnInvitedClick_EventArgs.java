package com.yy.mobile.channelpk.coremodule.event;

/**
 * The anchor clicked the revenge invitation.
 */
public class ChannelPK_OnInvitedClick_EventArgs {
}
