// Stand-in for the host app: turns the room's screen.
package com.duowan.mobile.basemedia.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class ScreenRotationUtils {
    private ScreenRotationUtils() {
    }

    public static void setScreenPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
