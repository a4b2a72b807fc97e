// Stand-in for the host app: shared state of a running parkour PK.
package com.yy.mobile.liveapi.parkourpk;

import android.content.res.Resources;

public final class ParkourPkContract {
    /** Top margin of the parkour video area, in pixels (80dp). */
    public static int videoMarginTopPx =
            (int) (80 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    /** The logged-in anchor's seat index in the PK. */
    public static volatile int myVideoIndex;

    private static volatile boolean parkourPkStarted;
    /** The component set by setAnchorParkourPkComponet, for a run to inspect. */
    public static volatile Object anchorParkourPkComponent;

    private ParkourPkContract() {
    }

    public static boolean isParkourPkStarted() {
        return parkourPkStarted;
    }

    public static void setParkourPkStarted(boolean started) {
        parkourPkStarted = started;
    }

    /** The component that lays out the anchors' videos during the PK, null when none. */
    public static void setAnchorParkourPkComponet(Object component) {
        anchorParkourPkComponent = component;
    }
}
