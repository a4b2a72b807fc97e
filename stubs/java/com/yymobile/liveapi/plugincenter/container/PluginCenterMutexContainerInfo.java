// Stand-in for the host app: where a plug-in started from the plug-in center puts its fragments.
package com.yymobile.liveapi.plugincenter.container;

import androidx.fragment.app.FragmentManager;

public class PluginCenterMutexContainerInfo {
    /** The room activity's fragment manager, or null when the activity has none. */
    public final FragmentManager fragmentManager;
    /** Id of the view that holds the plug-in's fragments. */
    public final int rootId;

    public PluginCenterMutexContainerInfo(FragmentManager fragmentManager, int rootId) {
        this.fragmentManager = fragmentManager;
        this.rootId = rootId;
    }
}
