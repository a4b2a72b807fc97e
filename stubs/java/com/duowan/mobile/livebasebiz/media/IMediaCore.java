// Stand-in for the host app: the media core.
package com.duowan.mobile.livebasebiz.media;

import com.yy.mobile.startlive.api.anchor.LiveBizType;

public interface IMediaCore {
    /** App id of the media session the room runs. */
    int getCurrentLiveAppId();

    LiveBizType getLiveType();

    void setLiveType(LiveBizType type);
}
