// Stand-in for Glide's com.bumptech.glide.RequestBuilder: loads the model off the main thread into a target or ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request: the model, the options and where the result goes. The placeholder is shown
 * when the load starts; the model is read and decoded on a worker thread; the result, or the
 * placeholder again on failure, is delivered on the main thread.
 */
public class RequestBuilder<T> {

    /** Connect and read time-out for http(s) models. */
    private static final int TIMEOUT_MS = 5000;

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "glide-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request into each ImageView: an older one finishing later is dropped. */
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private final Context context;
    private final Class<T> type;
    private Object model;
    private RequestOptions options = new RequestOptions();
    private RequestListener<T> listener;

    RequestBuilder(Context context, Class<T> type) {
        this.context = context;
        this.type = type;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the result in the view; a later request into the same view replaces this one. */
    public Target<T> into(ImageView view) {
        // An earlier load into this view is not cancelled, unlike in Glide, which clears it: that
        // load still runs, and the token check drops its result. Nor is a crop or fit chosen from
        // the view's scale type as Glide does.
        Object token = new Object();
        CURRENT.put(view, token);
        Target<T> target = new Target<T>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (CURRENT.get(view) == token) {
                    view.setImageDrawable(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                if (CURRENT.get(view) != token) {
                    return;
                }
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }
        };
        start(target);
        return target;
    }

    static void clear(View view) {
        CURRENT.remove(view);
    }

    public <Y extends Target<T>> Y into(Y target) {
        start(target);
        return target;
    }

    /** Loads without a target, for the listener's sake (e.g. to get a download's file). */
    public Target<T> preload() {
        // With no cache in this stub, a preload only reaches the listener, whereas Glide's preload
        // fills its caches for later loads.
        Target<T> target = new Target<T>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
            }
        };
        start(target);
        return target;
    }

    private void start(Target<T> target) {
        Drawable placeholder = placeholder();
        target.onLoadStarted(placeholder);
        Object requested = model;
        if (requested == null || "".equals(requested)) {
            fail(target, new GlideException("Received null model"), placeholder);
            return;
        }
        WORKERS.execute(() -> {
            try {
                T resource = fetch(requested);
                // Nothing is cached: each load reads the model again and reports REMOTE or LOCAL,
                // never one of Glide's cache sources.
                DataSource source = isRemote(requested) ? DataSource.REMOTE : DataSource.LOCAL;
                MAIN.post(() -> {
                    if (listener == null || !listener.onResourceReady(resource, requested, target, source, true)) {
                        target.onResourceReady(resource, null);
                    }
                });
            } catch (Exception e) {
                GlideException error = new GlideException("Failed to load resource " + requested, e);
                MAIN.post(() -> fail(target, error, placeholder));
            }
        });
    }

    private void fail(Target<T> target, GlideException error, Drawable placeholder) {
        if (listener == null || !listener.onLoadFailed(error, model, target, true)) {
            target.onLoadFailed(placeholder);
        }
    }

    private Drawable placeholder() {
        int id = options.getPlaceholderId();
        if (id == 0) {
            return null;
        }
        try {
            return context.getDrawable(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isRemote(Object model) {
        String text = model.toString();
        return text.startsWith("http://") || text.startsWith("https://");
    }

    /** Reads the model and makes the requested kind of result from it (worker thread). */
    private T fetch(Object model) throws IOException {
        if (type == File.class) {
            return type.cast(isRemote(model) ? download(model.toString()) : localFile(model));
        }
        Bitmap bitmap;
        if (model instanceof Integer) {
            if (type == Drawable.class && !options.transformsBitmaps()) {
                return type.cast(context.getDrawable((Integer) model));
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        } else {
            byte[] bytes = isRemote(model) ? fetchRemote(model.toString()) : readAll(new FileInputStream(localFile(model)));
            // Decoded at full size, whereas Glide downsamples to the target's size.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + model);
        }
        bitmap = options.transform(bitmap);
        if (type == Bitmap.class) {
            return type.cast(bitmap);
        }
        return type.cast(new BitmapDrawable(context.getResources(), bitmap));
    }

    private static File localFile(Object model) throws IOException {
        File file;
        if (model instanceof File) {
            file = (File) model;
        } else {
            String path = model.toString();
            file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
        }
        if (!file.isFile()) {
            throw new IOException("no such file " + file);
        }
        return file;
    }

    private static byte[] fetchRemote(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /** Downloads into the app's cache directory, named after the URL. */
    private File download(String url) throws IOException {
        byte[] bytes = fetchRemote(url);
        File dir = new File(context.getCacheDir(), "image_manager_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, Integer.toHexString(url.hashCode()) + ".0");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
