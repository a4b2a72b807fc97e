// Stand-in for the host app's SDK: ImageLoader (downloads an image URL into an ImageView).
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yy.mobile.http.DiskCache;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Downloads into {@code <cache>/images} on a worker thread and sets the bitmap on the main thread,
 * unless the view has been given another URL since (recycled list rows).
 */
public final class ImageLoader {

    private static final Map<ImageView, String> LATEST = new WeakHashMap<>();

    private ImageLoader() {
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    /** Shows {@code defaultResId} until the image arrives, and keeps it if the load fails. */
    public static void loadImage(ImageView view, String url, int defaultResId) {
        if (view != null && defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        load(view, url);
    }

    private static void load(final ImageView view, final String url) {
        if (view == null) {
            return;
        }
        synchronized (LATEST) {
            LATEST.put(view, url);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        final File dir = DiskCache.getCacheDir(view.getContext().getApplicationContext(), false, "images");
        RequestManager.EXECUTOR.execute(() -> {
            final Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeFile(RequestManager.download(url, dir).getAbsolutePath());
            } catch (RequestError e) {
                MLog.warn("ImageLoader", "loadImage failed %s", url);
                return;
            }
            if (bitmap == null) {
                MLog.warn("ImageLoader", "not an image %s", url);
                return;
            }
            view.post(() -> {
                synchronized (LATEST) {
                    if (!url.equals(LATEST.get(view))) {
                        return;
                    }
                }
                view.setImageBitmap(bitmap);
            });
        });
    }
}
