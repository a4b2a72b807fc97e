// Stand-in for the host app's SDK: DrawableUtil.
package com.yy.mobile.memoryrecycle.drawablerecycle;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yy.mobile.config.BasicConfig;

public final class DrawableUtil {

    private DrawableUtil() {
    }

    /** The drawable {@code resId} of the app context set in BasicConfig. */
    public static Drawable getDrawable(int resId) {
        Context context = BasicConfig.getInstance().getAppContext();
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
