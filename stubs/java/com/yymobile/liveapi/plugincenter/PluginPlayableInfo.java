// Stand-in for the host app: the plug-in center's record of whether a plug-in can be played.
package com.yymobile.liveapi.plugincenter;

public class PluginPlayableInfo {
    public boolean isPlayable;

    public PluginPlayableInfo(boolean isPlayable) {
        this.isPlayable = isPlayable;
    }
}
