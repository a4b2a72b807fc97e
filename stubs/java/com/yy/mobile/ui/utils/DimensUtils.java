// Stand-in for the host app's SDK: DimensUtils.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DimensUtils {

    private DimensUtils() {
    }

    public static int dip2pixel(Context context, float dip) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dip * res.getDisplayMetrics().density + 0.5f);
    }
}
