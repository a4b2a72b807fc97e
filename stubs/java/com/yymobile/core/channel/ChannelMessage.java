// Stand-in for the host app: a message shown in the room's public chat.
package com.yymobile.core.channel;

import android.text.Spannable;

/** A public chat message; the host shows [spannable] in the chat list. */
public class ChannelMessage {
    public enum ChannelMsgType {
        CUSTOMS_MESSAGE_TYPE
    }

    public ChannelMsgType channelMessageType;
    public Spannable spannable;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + channelMessageType + ", " + spannable + "}";
    }
}
