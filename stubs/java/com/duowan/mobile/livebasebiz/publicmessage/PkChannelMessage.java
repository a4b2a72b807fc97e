// Stand-in for the host app: a PK message for the room's public chat (posted on RxBus).
package com.duowan.mobile.livebasebiz.publicmessage;

import com.yymobile.core.channel.ChannelMessage;

public class PkChannelMessage extends ChannelMessage {
}
