// Stand-in for the host app's SDK: its Toast, over a real android.widget.Toast.
package com.yy.mobile.ui.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Toast {

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private Toast(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new Toast(context, text, duration);
    }

    /** Shows the toast on the main thread; nothing without a context. */
    public void show() {
        if (context == null) {
            return;
        }
        Runnable show = () -> android.widget.Toast.makeText(context, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
