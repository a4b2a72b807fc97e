/*
 * An immutable payload telling listeners whether a friend search matched anything.
 */
package com.yy.mobile.channelpk.coremodule.event;

/**
 * A friend search answered; {@code empty} when nothing matched.
 */
public class ChannelPK_OnFindFriendInSearch_EventArgs {
    /**
     * true when nothing matched. The event carries only this flag, not the matches.
     */
    private final boolean empty;

    public ChannelPK_OnFindFriendInSearch_EventArgs(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnFindFriendInSearch_EventArgs{empty=" + empty + "}";
    }
}
