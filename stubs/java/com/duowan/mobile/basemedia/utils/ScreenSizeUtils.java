// Stand-in for the host app: size of the activity's content area.
package com.duowan.mobile.basemedia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ScreenSizeUtils {
    private ScreenSizeUtils() {
    }

    public static int getActivityContentWidth(Context context) {
        View content = contentView(context);
        if (content != null && content.getWidth() > 0) {
            return content.getWidth();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getActivityContentHeight(Context context) {
        View content = contentView(context);
        if (content != null && content.getHeight() > 0) {
            return content.getHeight();
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static View contentView(Context context) {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }
}
