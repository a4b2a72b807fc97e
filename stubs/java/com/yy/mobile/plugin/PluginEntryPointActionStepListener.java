// Stand-in for the host app's plug-in framework: hooks around a plug-in's start-up step.
package com.yy.mobile.plugin;

import com.yy.android.sniper.api.darts.DartsFactory;

public interface PluginEntryPointActionStepListener {
    void beforeDartsInitialize();

    /** May replace the factories about to be registered. */
    DartsFactory[] interceptDartsInitialize(DartsFactory[] factories);

    void afterDartsInitialize();

    void onDoActionFinish();
}
