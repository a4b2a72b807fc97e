// Stand-in for the host app's UI framework: a live-room component, a fragment with an MVP presenter.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.android.sniper.api.mvp.PresenterBinder;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

import io.reactivex.Observable;

/**
 * The presenter comes from the component's generated binder, {@code <component class>$$PresenterBinder}.
 * It is made, attached and bound to its events in onCreate and released in onDestroy; the
 * component's own events are bound over the same span. The activity's orientation changes reach
 * {@link #onOrientationChanged}.
 */
public class Component<P extends MvpPresenter<V>, V extends MvpView> extends Fragment
        implements MvpView, EventCompat, LifecycleProvider<FragmentEvent> {

    protected P mPresenter;

    private final ComponentLifecycle lifecycle = new ComponentLifecycle();
    private PresenterBinder<P, V> presenterBinder;
    private Activity watchedActivity;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    private final ComponentCallbacks configurationWatcher = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (newConfig.orientation != orientation) {
                orientation = newConfig.orientation;
                onOrientationChanged(orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            watchedActivity = (Activity) context;
            orientation = context.getResources().getConfiguration().orientation;
            watchedActivity.registerComponentCallbacks(configurationWatcher);
        }
        lifecycle.emit(FragmentEvent.ATTACH);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.emit(FragmentEvent.CREATE);
        presenterBinder = findPresenterBinder();
        if (presenterBinder != null) {
            mPresenter = presenterBinder.bindPresenter((V) this);
            mPresenter.attachView((V) this);
            mPresenter.onCreate(savedInstanceState);
            mPresenter.onEventBind();
        }
        onEventBind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycle.emit(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.emit(FragmentEvent.START);
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycle.emit(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycle.emit(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycle.emit(FragmentEvent.STOP);
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycle.emit(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycle.emit(FragmentEvent.DESTROY);
        onEventUnBind();
        if (mPresenter != null) {
            mPresenter.onEventUnBind();
            mPresenter.onDestroy();
            mPresenter.detachView();
            presenterBinder.unbindPresenter();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycle.emit(FragmentEvent.DETACH);
        if (watchedActivity != null) {
            watchedActivity.unregisterComponentCallbacks(configurationWatcher);
            watchedActivity = null;
        }
        super.onDetach();
    }

    /** The screen turned to landscape (true) or portrait. */
    public void onOrientationChanged(boolean isLandscape) {
    }

    public boolean isLandScapeMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycle.lifecycle();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return lifecycle.bindUntilEvent(event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return lifecycle.bindToLifecycle();
    }

    @SuppressWarnings("unchecked")
    private PresenterBinder<P, V> findPresenterBinder() {
        Class<?> binderClass;
        try {
            binderClass = Class.forName(getClass().getName() + "$$PresenterBinder", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return (PresenterBinder<P, V>) binderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + binderClass.getName(), e);
        }
    }
}
