// Stand-in for the host app's media SDK: whether an activity can still show UI.
package com.yy.mobile.sdkwrapper.flowmanagement.base.util;

import android.app.Activity;

public final class ActivityCheckUtils {
    private ActivityCheckUtils() {
    }

    public static boolean checkActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
