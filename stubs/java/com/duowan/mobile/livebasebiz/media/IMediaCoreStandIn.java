// Stand-in for the host app: the media core, with state a run sets.
package com.duowan.mobile.livebasebiz.media;

import com.yy.mobile.startlive.api.anchor.LiveBizType;

public class IMediaCoreStandIn implements IMediaCore {
    public volatile int currentLiveAppId;
    public volatile LiveBizType liveType = LiveBizType.NORMAL_LIVE;

    @Override
    public int getCurrentLiveAppId() {
        return currentLiveAppId;
    }

    @Override
    public LiveBizType getLiveType() {
        return liveType;
    }

    @Override
    public void setLiveType(LiveBizType type) {
        liveType = type;
    }
}
