// Stand-in for the host app: the channel API, with the channel and top mic a run sets.
package com.duowan.mobile.basemedia.api.channel;

import com.yymobile.core.channel.ChannelInfo;

public class ChannelApiStandIn implements ChannelApi {
    public volatile ChannelInfo currentChannelInfo = new ChannelInfo(0, 0);
    public volatile long topMicId;

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        return currentChannelInfo;
    }

    @Override
    public long getCurrentTopMicId() {
        return topMicId;
    }
}
