// Stand-in for the host app's SDK: ResolutionUtils.
package com.yy.mobile.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to pixels by multiplying by display density, taken from the system resources when
 * the context is null.
 */
public final class ResolutionUtils {

    private ResolutionUtils() {
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return dp * res.getDisplayMetrics().density;
    }
}
