// Stand-in for the host app's UI framework: a live-room pop-up, a dialog fragment whose bus events live from onCreate to onDestroy.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yy.android.sniper.api.event.EventCompat;

import io.reactivex.Observable;

public class PopupComponent extends DialogFragment implements EventCompat, LifecycleProvider<FragmentEvent> {

    private final ComponentLifecycle lifecycle = new ComponentLifecycle();

    /** Shows the pop-up under tag with args as its arguments. */
    public void show(FragmentManager manager, Bundle args, String tag) {
        setArguments(args);
        show(manager, tag);
    }

    /** Closes the pop-up if it is showing. */
    public void hide() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycle.emit(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.emit(FragmentEvent.CREATE);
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
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycle.emit(FragmentEvent.DETACH);
        super.onDetach();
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
}
