// Stand-in for the host app's media SDK: playback state of the audience's video.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus;

public enum VideoPlayStatus {
    PLAYING
}
