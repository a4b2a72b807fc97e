/*
 * Holds the host activity and handler for subclasses; construction binds bus events at once and
 * destroy unbinds them, so every instance needs a destroy call.
 */
package com.yy.mobile.channelpk.component.controller;

import androidx.fragment.app.FragmentActivity;

import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.util.SafeDispatchHandler;

public class BasicController extends EmptyEventCompat {

    protected FragmentActivity mContext;
    protected SafeDispatchHandler mHandler;

    public BasicController(FragmentActivity context , SafeDispatchHandler handler) {
        mContext = context;
        mHandler = handler;
        onEventBind();
    }

    public void destroy(){
        onEventUnBind();
    }
}
