// Stand-in for the host app: base of a plug-in's handler for the plug-in center's actions on one task.
package com.yymobile.liveapi.plugincenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.liveapi.plugincenter.container.PluginCenterMutexContainerInfo;

/**
 * {@link #dispatchAction} turns the host's start, payload and close actions into
 * {@link #onPluginStart}, {@link #onPluginPayload} and {@link #onPluginClose}, with a container
 * built from the activity and the parent view. When the activity of the last start or payload
 * is destroyed, {@link #onContainerDestroy} runs.
 */
public abstract class BasePluginCenterActionDispatcher {

    private static final String ACTION_START = "PLUGINCNETER_PLUGIN_START";
    private static final String ACTION_PAYLOAD = "PLUGINCNETER_PAYLOAD_INFO";
    private static final String ACTION_CLOSE = "PLUGINCENTER_PLUGIN_CLOSE";

    private final long taskId;
    private Activity containerActivity;

    private final Application.ActivityLifecycleCallbacks containerWatcher = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == containerActivity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                containerActivity = null;
                onContainerDestroy();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    protected BasePluginCenterActionDispatcher(long taskId) {
        this.taskId = taskId;
    }

    public void dispatchAction(String action, Intent intent, Activity activity, ViewGroup parentView) {
        if (ACTION_START.equals(action)) {
            onPluginStart(openContainer(activity, parentView), intent);
        } else if (ACTION_PAYLOAD.equals(action)) {
            onPluginPayload(openContainer(activity, parentView), intent);
        } else if (ACTION_CLOSE.equals(action)) {
            onPluginClose(activity == null ? null : container(activity, parentView), intent);
        }
    }

    public void onPluginStart(PluginCenterMutexContainerInfo pluginContainer, Intent intent) {
    }

    public void onPluginPayload(PluginCenterMutexContainerInfo pluginContainer, Intent intent) {
    }

    /** pluginContainer is null when the host gave no activity. */
    public void onPluginClose(PluginCenterMutexContainerInfo pluginContainer, Intent intent) {
    }

    /** The activity holding the container is gone. */
    public void onContainerDestroy() {
    }

    /** Asks the plug-in center to close this task; it answers with the close action. */
    public void closePlugin() {
        PluginCenterApi api = CoreApiManager.getInstance().getApi(PluginCenterApi.class);
        if (api != null) {
            api.closePlugin(taskId);
        }
    }

    private PluginCenterMutexContainerInfo openContainer(Activity activity, ViewGroup parentView) {
        if (activity != null && activity != containerActivity) {
            if (containerActivity != null) {
                containerActivity.getApplication().unregisterActivityLifecycleCallbacks(containerWatcher);
            }
            containerActivity = activity;
            activity.getApplication().registerActivityLifecycleCallbacks(containerWatcher);
        }
        return container(activity, parentView);
    }

    /** The activity's fragment manager and the parent view's id (the content view without one). */
    private static PluginCenterMutexContainerInfo container(Activity activity, ViewGroup parentView) {
        int rootId = android.R.id.content;
        if (parentView != null) {
            if (parentView.getId() == View.NO_ID) {
                parentView.setId(View.generateViewId());
            }
            rootId = parentView.getId();
        }
        return new PluginCenterMutexContainerInfo(
                activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null,
                rootId);
    }
}
