// Stand-in for the host app: base of a small view the room shows and hides on its own.
package com.duowan.mobile.livebasebiz.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractViewController {
    /** The view from onCreateView, null before it is made. */
    protected View mRootView;
    private Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void onViewCreated(View view, Bundle savedInstanceState) {
    }

    protected void onDestroy() {
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public void show() {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean isLandScape() {
        return mActivity != null && mActivity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
