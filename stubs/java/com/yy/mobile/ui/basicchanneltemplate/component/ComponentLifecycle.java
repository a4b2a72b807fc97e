// Stand-in for the host app's UI framework: a component's lifecycle events, for RxLifecycle bindings.
package com.yy.mobile.ui.basicchanneltemplate.component;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/** The fragment reports each step with {@link #emit}; bindings end at the matching step. */
final class ComponentLifecycle implements LifecycleProvider<FragmentEvent> {

    private final BehaviorSubject<FragmentEvent> events = BehaviorSubject.create();

    void emit(FragmentEvent event) {
        events.onNext(event);
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return events.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(events, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(events);
    }
}
