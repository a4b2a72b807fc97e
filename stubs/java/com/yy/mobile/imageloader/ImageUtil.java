// Stand-in for the host app's SDK: ImageUtil.
package com.yy.mobile.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.yy.mobile.config.BasicConfig;

public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The drawable resource {@code resId} of the app context decoded and scaled to width x height,
     * or null if it can't be decoded.
     */
    public static BitmapDrawable getBitmapDrawableFromResource(int width, int height, int resId) {
        Context context = BasicConfig.getInstance().getAppContext();
        if (context == null || width <= 0 || height <= 0) {
            return null;
        }
        Resources res = context.getResources();
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(res, resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(res, Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
