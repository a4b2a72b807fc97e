// Stand-in for the host app's plug-in framework: a listener that changes nothing.
package com.yy.mobile.plugin;

import com.yy.android.sniper.api.darts.DartsFactory;

public class PluginEntryPointActionStepListenerAdapter implements PluginEntryPointActionStepListener {
    @Override
    public void beforeDartsInitialize() {
    }

    @Override
    public DartsFactory[] interceptDartsInitialize(DartsFactory[] factories) {
        return factories;
    }

    @Override
    public void afterDartsInitialize() {
    }

    @Override
    public void onDoActionFinish() {
    }
}
