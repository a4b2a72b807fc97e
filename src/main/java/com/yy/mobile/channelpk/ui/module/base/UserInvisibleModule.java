/*
 * A PK module that shows nothing: onViewAttach returns -1 and onCreateView creates no view.
 * View-created and orientation events pass straight to PKModule, and the four PK phase callbacks
 * do nothing.
 */
package com.yy.mobile.channelpk.ui.module.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yy.mobile.channelpk.ui.manager.module.PKModule;

public class UserInvisibleModule extends PKModule {

    @Override
    public int onViewAttach() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // A null return means this module inflates no layout of its own.
        return null;
    }

    @Override
    public void onViewCreated(View container) {
        super.onViewCreated(container);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
    }

    @Override
    public void onPkNotify() {}

    @Override
    public void onPkStart() {}

    @Override
    public void onPkGoing() {}

    @Override
    public void onPkEnd() {}
}
