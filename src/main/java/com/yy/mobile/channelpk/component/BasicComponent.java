/*
 * Base for channel-PK UI components that holds the hosting activity and handler, binds bus events
 * on construction and unbinds them in destroy.
 */
package com.yy.mobile.channelpk.component;

import androidx.fragment.app.FragmentActivity;

import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.util.SafeDispatchHandler;

public class BasicComponent extends EmptyEventCompat {

    protected FragmentActivity mContext;
    protected SafeDispatchHandler mHandler;

    public BasicComponent(FragmentActivity context, SafeDispatchHandler handler) {
        mContext = context;
        mHandler = handler;
        // This calls the overridable onEventBind before any subclass constructor body or field
        // initializer runs, so subclass overrides must not rely on their own initialized fields.
        onEventBind();
    }

    public SafeDispatchHandler getHandler() {
        return mHandler;
    }

    public boolean isLandScape() {
        return ChannelpkDataCenter.isLandScape();
    }

    public void destroy() {
        onEventUnBind();
    }
}
