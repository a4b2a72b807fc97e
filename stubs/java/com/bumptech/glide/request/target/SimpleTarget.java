// Stand-in for Glide's com.bumptech.glide.request.target.SimpleTarget: a target that only wants the result.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

/** A {@link Target} that ignores the placeholder and the failure. */
public abstract class SimpleTarget<Z> implements Target<Z> {

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
