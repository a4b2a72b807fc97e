// Stand-in for Glide's com.bumptech.glide.RequestManager: makes request builders for a context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

/** Starts requests whose result is a Drawable, a Bitmap or a downloaded File. */
public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** Loads a file path, a file:// or http(s):// URL, a File or a resource id as a Drawable. */
    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, Drawable.class).load(model);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, Bitmap.class);
    }

    /** Fetches the model into a local File (a download for URLs). */
    public RequestBuilder<File> download(Object model) {
        return new RequestBuilder<>(context, File.class).load(model);
    }

    /** Cancels the view's pending request, so its result no longer replaces what the view shows. */
    public void clear(View view) {
        RequestBuilder.clear(view);
    }
}
