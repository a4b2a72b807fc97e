// Stand-in for the host app's UI framework: the base of pop-ups their owner hides and shows again.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class BasePopupComponent extends PopupComponent {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A main-thread handler for delayed work of the pop-up. */
    public Handler getHandler() {
        return handler;
    }

    /** Whether the device has a connected network. */
    public boolean isNetworkAvailable() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
