// Stand-in for the host app: the plug-in center of the live room, which starts, places and closes plug-ins.
package com.yymobile.liveapi.plugincenter;

import android.view.View;

import com.duowan.mobile.livebasebiz.plugincenter.data.PluginViewParams;

import java.util.List;

public interface PluginCenterApi {

    /** The plug-in has loaded what it shows at start. */
    void loadingFinish();

    /** Closes the plug-in task: the host sends the plug-in its close action. */
    void closePlugin(long taskId);

    /** Places view in the room under tag; a view already under tag is replaced. */
    void addView(String tag, int priority, View view, PluginViewParams params);

    void removeView(String tag);

    /** Whether the user has the rights to start plug-ins (the room's owner rights). */
    boolean getOwRights();

    /** Allows or forbids lianmai while the plug-in runs. */
    void setPluginEnableLianMai(long pluginId, boolean enable);

    void removePluginEnableLianMai(long pluginId);

    /** What the host knows of the plug-in's state, or null. */
    PluginPlayableInfo getPluginPlayableInfo(long pluginId);

    /** The ids of the plug-ins not playable now. */
    List<Long> getNotPlayablePlugins();
}
