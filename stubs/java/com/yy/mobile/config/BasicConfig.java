// Stand-in for the host app's SDK: BasicConfig (the app context and the app's root folder).
package com.yy.mobile.config;

import android.app.Application;
import android.content.Context;

import com.yy.mobile.util.activity.YYActivityManager;

import java.io.File;

/** The host sets the app context at start-up (here the start example and the tests do). */
public final class BasicConfig {

    private static final BasicConfig INSTANCE = new BasicConfig();

    private volatile Context appContext;

    private BasicConfig() {
    }

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    /** Also lets YYActivityManager follow the application's activities. */
    public void setAppContext(Context context) {
        appContext = context;
        if (context instanceof Application) {
            YYActivityManager.watch((Application) context);
        }
    }

    /** The app's own folder for downloaded resources: {@code <files dir>/yymobile}. */
    public File getRootDir() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("BasicConfig has no app context");
        }
        return new File(context.getFilesDir(), "yymobile");
    }
}
