// Stand-in for Glide's com.bumptech.glide.request.target.Target: where a request delivers.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

/** Receives the placeholder, then the result or the error drawable, on the main thread. */
public interface Target<R> {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);
}
