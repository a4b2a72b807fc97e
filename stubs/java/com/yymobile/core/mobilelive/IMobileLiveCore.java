// Stand-in for the host app: the mobile live core (is the logged-in user the anchor broadcasting here).
package com.yymobile.core.mobilelive;

public interface IMobileLiveCore {
    /** True when the logged-in user is the anchor broadcasting from this phone. */
    boolean isLoginUserMobileLive();

    void notifyStopCurrentLive();
}
