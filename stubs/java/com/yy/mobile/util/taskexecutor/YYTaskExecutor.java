// Stand-in for the host app's SDK: YYTaskExecutor (here only its main-thread queue).
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public final class YYTaskExecutor {

    private static Handler main;

    private YYTaskExecutor() {
    }

    /** One handler per main looper, so a removal finds what was posted. */
    private static synchronized Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public static void postToMainThread(Runnable task) {
        main().post(task);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        main().removeCallbacks(task);
    }

    /** Cancels a task not yet run. */
    public static void removeTask(Runnable task) {
        main().removeCallbacks(task);
    }
}
