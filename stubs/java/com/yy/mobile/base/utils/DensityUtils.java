// Stand-in for the host app's SDK: DensityUtils.
package com.yy.mobile.base.utils;

import android.content.Context;
import android.content.res.Resources;

import com.yy.mobile.config.BasicConfig;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        Context c = BasicConfig.getInstance().getAppContext();
        Resources res = c != null ? c.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
