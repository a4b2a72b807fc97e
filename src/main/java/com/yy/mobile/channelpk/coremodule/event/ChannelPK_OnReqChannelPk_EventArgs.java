package com.yy.mobile.channelpk.coremodule.event;

/**
 * Asks for the PK configuration again.
 */
public class ChannelPK_OnReqChannelPk_EventArgs {
}
