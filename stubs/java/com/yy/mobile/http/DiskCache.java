// Stand-in for the host app's SDK: DiskCache (where downloads are kept).
package com.yy.mobile.http;

import android.content.Context;

import java.io.File;

public final class DiskCache {

    private DiskCache() {
    }

    /**
     * The folder {@code uniqueName} in the app's external cache dir when {@code external} is true
     * and there is one, else in its internal cache dir. The folder is not created here.
     */
    public static File getCacheDir(Context context, boolean external, String uniqueName) {
        File base = external ? context.getExternalCacheDir() : null;
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }
}
