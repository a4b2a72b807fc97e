// Stand-in for the host app: the room's basic functions.
package com.yy.mobile.ui.basicfunction.uicore;

public interface IBasicFunctionCore {
    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    int getScreenOrientation();
}
