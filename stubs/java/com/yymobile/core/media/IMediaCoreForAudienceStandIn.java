// Stand-in for the host app: the audience media core, reading the streams VideoStreamCompat holds.
package com.yymobile.core.media;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat;

public class IMediaCoreForAudienceStandIn implements IMediaCoreForAudience {
    @Override
    public int getStreamListSize() {
        return VideoStreamCompat.getInstance().getVideoStreamListSize();
    }
}
