// Stand-in for Glide's entry point (com.bumptech.glide.Glide): starts loads through a small loader of its own.
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** Gives the request manager that loads images for a context or a fragment. */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        return new RequestManager(context);
    }
}
