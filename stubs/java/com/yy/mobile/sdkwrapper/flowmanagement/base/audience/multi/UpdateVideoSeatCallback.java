// Stand-in for the host app's media SDK: tells the multi-video view which seat an anchor's video takes.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.multi;

public interface UpdateVideoSeatCallback {
    /** The seat for the uid's video, -1 when it has none. */
    int getSeatByUid(long uid);
}
