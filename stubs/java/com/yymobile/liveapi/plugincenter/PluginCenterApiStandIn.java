// Stand-in for the host app: the plug-in center, with state a run sets and a record of what it was asked.
package com.yymobile.liveapi.plugincenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.livebasebiz.plugincenter.data.PluginViewParams;
import com.yy.android.small.pluginbase.IPluginEntryPoint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginCenterApiStandIn implements PluginCenterApi {

    /** The close action the host sends a plug-in's entry point. */
    private static final String ACTION_CLOSE = "PLUGINCENTER_PLUGIN_CLOSE";

    /** The room's activity and the plug-in's parent view, as the host passes them to mainEntry. */
    public volatile Activity activity;
    public volatile ViewGroup parentView;
    /** The plug-in that closePlugin tells to close. */
    public volatile IPluginEntryPoint entryPoint;

    public volatile boolean owRights = true;
    /** Per plug-in id; an id missing here has no record. */
    public final Map<Long, PluginPlayableInfo> playableInfos = new ConcurrentHashMap<>();
    public final List<Long> notPlayablePlugins = new CopyOnWriteArrayList<>();

    /** The calls that change the room, in order, e.g. "closePlugin(104)". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private final Map<String, View> views = new ConcurrentHashMap<>();

    @Override
    public void loadingFinish() {
        calls.add("loadingFinish()");
    }

    /** Sends the close intent to {@link #entryPoint} through the main thread's queue. */
    @Override
    public void closePlugin(long taskId) {
        calls.add("closePlugin(" + taskId + ")");
        IPluginEntryPoint plugin = entryPoint;
        if (plugin == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CLOSE);
        intent.putExtra("taskid", taskId);
        new Handler(Looper.getMainLooper()).post(() -> plugin.mainEntry(intent, activity, parentView));
    }

    /** Puts view on the activity's content, sized and aligned by params for the current orientation. */
    @Override
    public void addView(String tag, int priority, View view, PluginViewParams params) {
        calls.add("addView(" + tag + ", " + priority + ")");
        removeFromParent(views.put(tag, view));
        Activity room = activity;
        if (room == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean landscape = room.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        PluginViewParams.ViewParamsconfig config = params == null ? null : landscape ? params.lanscape : params.porrait;
        if (config != null) {
            lp.width = config.width;
            lp.height = config.height;
            lp.setMargins(config.leftMargin, config.topMargin, config.rightMargin, config.bottomMargin);
            lp.gravity = (config.alignParentRight && !config.alignParentLeft ? Gravity.RIGHT : Gravity.LEFT)
                    | (config.alignParentBottom && !config.alignParentTop ? Gravity.BOTTOM : Gravity.TOP);
        }
        removeFromParent(view);
        ((ViewGroup) room.findViewById(android.R.id.content)).addView(view, lp);
    }

    @Override
    public void removeView(String tag) {
        calls.add("removeView(" + tag + ")");
        removeFromParent(views.remove(tag));
    }

    @Override
    public boolean getOwRights() {
        return owRights;
    }

    @Override
    public void setPluginEnableLianMai(long pluginId, boolean enable) {
        calls.add("setPluginEnableLianMai(" + pluginId + ", " + enable + ")");
    }

    @Override
    public void removePluginEnableLianMai(long pluginId) {
        calls.add("removePluginEnableLianMai(" + pluginId + ")");
    }

    @Override
    public PluginPlayableInfo getPluginPlayableInfo(long pluginId) {
        return playableInfos.get(pluginId);
    }

    @Override
    public List<Long> getNotPlayablePlugins() {
        return notPlayablePlugins;
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
