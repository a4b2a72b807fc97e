// Stand-in for the host app: the audience side of the media core.
package com.yymobile.core.media;

public interface IMediaCoreForAudience {
    /** How many video streams the audience is watching. */
    int getStreamListSize();
}
