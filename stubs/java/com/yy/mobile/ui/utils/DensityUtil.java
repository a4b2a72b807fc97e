// Stand-in for the host app's SDK: DensityUtil.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dip) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dip * res.getDisplayMetrics().density + 0.5f);
    }
}
