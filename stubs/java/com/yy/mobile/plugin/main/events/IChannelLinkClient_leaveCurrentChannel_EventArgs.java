// Stand-in for the host app: posted on RxBus when the user leaves the channel.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_leaveCurrentChannel_EventArgs {
}
