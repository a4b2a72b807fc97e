// Stand-in for the host app's plug-in framework: a listener that logs each step and changes nothing.
package com.yy.mobile.plugin;

import com.yy.mobile.util.log.MLog;

import com.yy.android.sniper.api.darts.DartsFactory;

public class PluginEntryPointActionStepListenerAdapter implements PluginEntryPointActionStepListener {

    private static final String TAG = "PluginStepListener";

    @Override
    public void beforeDartsInitialize() {
        MLog.info(TAG, "beforeDartsInitialize");
    }

    @Override
    public DartsFactory[] interceptDartsInitialize(DartsFactory[] factories) {
        MLog.info(TAG, "interceptDartsInitialize %d factories", factories.length);
        return factories;
    }

    @Override
    public void afterDartsInitialize() {
        MLog.info(TAG, "afterDartsInitialize");
    }

    @Override
    public void onDoActionFinish() {
        MLog.info(TAG, "onDoActionFinish");
    }
}
