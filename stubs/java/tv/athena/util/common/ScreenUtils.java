// Stand-in for the host app's SDK (athena): ScreenUtils.
package tv.athena.util.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.yy.mobile.config.BasicConfig;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        Context c = BasicConfig.getInstance().getAppContext();
        return (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /** Width of the screen in pixels, in the current orientation. */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Height of the screen in pixels, in the current orientation. */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
