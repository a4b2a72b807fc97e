// Stand-in for the host app's SDK: SingleToastUtil, one real toast at a time.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;

/** A new toast cancels the one still showing. Shown on the main thread. */
public final class SingleToastUtil {

    private static Toast current;

    private SingleToastUtil() {
    }

    public static void showToast(String text) {
        showToast(BasicConfig.getInstance().getAppContext(), text);
    }

    public static void showToast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        Runnable show = () -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            current.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
