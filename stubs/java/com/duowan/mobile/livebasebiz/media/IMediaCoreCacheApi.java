// Stand-in for the host app: quick access to the media core.
package com.duowan.mobile.livebasebiz.media;

import com.yymobile.core.HostServices;

public final class IMediaCoreCacheApi {
    private IMediaCoreCacheApi() {
    }

    public static IMediaCore getMediaCore() {
        return HostServices.get(IMediaCore.class);
    }
}
