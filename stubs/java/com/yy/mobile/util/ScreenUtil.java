// Stand-in for the host app's SDK: ScreenUtil (screen metrics and dp/sp conversions).
package com.yy.mobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.yy.mobile.config.BasicConfig;

/**
 * Reads the display metrics of the context given to {@link #init}, else of the app context in
 * {@link BasicConfig}, else of the system resources.
 */
public final class ScreenUtil {

    private static final ScreenUtil INSTANCE = new ScreenUtil();

    private Context context;

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    private DisplayMetrics metrics() {
        Context c = context != null ? context : BasicConfig.getInstance().getAppContext();
        Resources res = c != null ? c.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getWidthPixels() {
        return metrics().widthPixels;
    }

    public int getHeightPixels() {
        return metrics().heightPixels;
    }

    public int dip2px(int dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public int px2dip(int px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    /** The system's status bar height, 0 if it defines none. */
    public static int getStatusBarHeight() {
        Context c = BasicConfig.getInstance().getAppContext();
        Resources res = c != null ? c.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
