package com.yy.mobile.channelpk.coremodule.event;

/**
 * A friend list or friend search request failed.
 */
public class ChannelPK_OnFindFriendError_EventArgs {
}
