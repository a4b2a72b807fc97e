// Stand-in for the host app's MVP framework: makes a component's presenter (generated $$PresenterBinder).
package com.yy.android.sniper.api.mvp;

public interface PresenterBinder<P, V> {
    /** Makes the presenter for view. */
    P bindPresenter(V view);

    /** Drops the view and the presenter. */
    void unbindPresenter();
}
