// Stand-in for the host app: the room's basic functions, with the orientation a run sets.
package com.yy.mobile.ui.basicfunction.uicore;

import android.content.res.Configuration;

public class IBasicFunctionCoreStandIn implements IBasicFunctionCore {
    public volatile int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public int getScreenOrientation() {
        return screenOrientation;
    }
}
