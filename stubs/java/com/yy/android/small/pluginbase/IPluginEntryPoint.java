// Stand-in for the host app's plug-in framework: the entry point a plug-in gives its host.
package com.yy.android.small.pluginbase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface IPluginEntryPoint {

    /** Called once when the host loads the plug-in. */
    void initialize(IPluginManager pluginManager);

    /** The host's requests: the intent's action says what (start, payload, close, ...). */
    void mainEntry(Intent intent, Activity activity, ViewGroup parentView);

    void terminate(IPluginManager pluginManager);

    IPluginManager pluginManager();
}
