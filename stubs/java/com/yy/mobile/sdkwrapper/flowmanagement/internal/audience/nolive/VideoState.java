// Stand-in for the host app's media SDK: whether the anchor's camera video is on.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive;

public enum VideoState {
    HAS_VIDEO,
    NO_VIDEO
}
