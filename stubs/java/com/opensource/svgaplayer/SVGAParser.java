// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAParser: reads an asset, stream or URL into an SVGAVideoEntity.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the animation's bytes on a worker thread and answers on the main thread: onComplete
 * with an entity (the stand-in's default timing) when they could be read, onError when not.
 */
public class SVGAParser {

    /** Callbacks of a parse, on the main thread. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Connect and read time-out for http(s) URLs. */
    private static final int TIMEOUT_MS = 5000;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "svga-parser-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private interface Source {
        InputStream open() throws IOException;
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses a file under the app's assets. */
    public void parse(String assetsName, ParseCompletion callback) {
        read(() -> context.getAssets().open(assetsName), true, callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    /**
     * Parses a stream, closing it once read when {@code closeInputStream}; the cache key is not
     * used by the stand-in.
     */
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        read(() -> inputStream, closeInputStream, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        read(() -> {
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
            }
            return connection.getInputStream();
        }, true, callback);
    }

    private static void read(Source source, boolean close, ParseCompletion callback) {
        WORKERS.execute(() -> {
            SVGAVideoEntity entity;
            InputStream in = null;
            try {
                in = source.open();
                // The movie is not decoded: reading it through is what can fail.
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // read on
                }
                entity = new SVGAVideoEntity();
            } catch (IOException | RuntimeException e) {
                entity = null;
            } finally {
                if (close && in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // nothing left to read
                    }
                }
            }
            SVGAVideoEntity result = entity;
            MAIN.post(() -> {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        });
    }
}
