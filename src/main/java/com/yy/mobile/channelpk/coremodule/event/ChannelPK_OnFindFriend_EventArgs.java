package com.yy.mobile.channelpk.coremodule.event;

/**
 * A page of the friend list arrived (the core's invite list holds it).
 */
public class ChannelPK_OnFindFriend_EventArgs {
}
