// Stand-in for the host app's SDK: YYActivityManager (tracks the activity in front).
package com.yy.mobile.util.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the activities of the application that {@code BasicConfig.setAppContext} was given, and
 * answers the last one resumed (or created, before any resume) that is not destroyed.
 */
public final class YYActivityManager {

    private static WeakReference<Application> watched = new WeakReference<>(null);
    private static WeakReference<Activity> current = new WeakReference<>(null);

    private YYActivityManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T getCurrentActivity() {
        return (T) current.get();
    }

    /** Called by BasicConfig when the app context is set; registers once per application. */
    public static synchronized void watch(Application app) {
        if (app == null || watched.get() == app) {
            return;
        }
        watched = new WeakReference<>(app);
        current = new WeakReference<>(null);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }
}
