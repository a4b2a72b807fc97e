// Stand-in for the host app's MVP framework: a presenter, driven by its component's lifecycle.
package com.yy.mobile.mvp;

import android.os.Bundle;

import com.yy.android.sniper.api.event.EventCompat;

public class MvpPresenter<V extends MvpView> implements EventCompat {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** The attached view, or null. */
    public V getView() {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
