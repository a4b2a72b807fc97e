// Stand-in for the host app: the channel API (which channel the room is in, who is on the top mic).
package com.duowan.mobile.basemedia.api.channel;

import com.yymobile.core.HostServices;
import com.yymobile.core.channel.ChannelInfo;

public interface ChannelApi {
    ChannelInfo getCurrentChannelInfo();

    /** Uid of the anchor on the top mic, 0 when the mic is empty. */
    long getCurrentTopMicId();

    final class Factory {
        private Factory() {
        }

        public static ChannelApi get() {
            return HostServices.get(ChannelApi.class);
        }
    }
}
