// Stand-in for the host app's resources manager: real downloads into the app's cache.
package com.yymobile.core.resources;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a resource once into {@code <cache>/yyresources} (later requests of the same URL are
 * answered from disk) and calls the listener on a worker thread. Urgent requests start at once;
 * the others wait their turn on one background thread.
 */
public final class YYResourcesManagerImpl {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "resources-preload");
        t.setDaemon(true);
        return t;
    });

    private YYResourcesManagerImpl() {
    }

    public static void request(final String url, final OnLoadResourcesListener listener, boolean urgent) {
        Runnable job = () -> {
            Context context = BasicConfig.getInstance().getAppContext();
            if (context == null) {
                listener.onDownloadError("no app context");
                return;
            }
            File file;
            try {
                file = RequestManager.download(url, DiskCache.getCacheDir(context, false, "yyresources"));
            } catch (RequestError e) {
                listener.onDownloadError(e.getMessage()
                        + (e.getCause() != null ? ": " + e.getCause() : ""));
                return;
            }
            listener.onDownloadSuccess(file);
        };
        (urgent ? RequestManager.EXECUTOR : QUEUE).execute(job);
    }
}
