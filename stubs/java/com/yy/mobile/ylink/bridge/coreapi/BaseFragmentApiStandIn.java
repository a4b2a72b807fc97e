// Stand-in for the host app: its common pages; records what it was asked to show.
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseFragmentApiStandIn implements BaseFragmentApi {

    /** The calls, in order, e.g. "showLoginDialog(MainActivity)". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void showLoginDialog(Activity activity) {
        calls.add("showLoginDialog(" + (activity == null ? "null" : activity.getClass().getSimpleName()) + ")");
    }
}
