// Stand-in for the host app's SDK: RxBus, the event bus (the project bus and the plug-in buses).
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Delivers each posted object to the subscribers registered for its class (or a supertype) at the
 * time of posting.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    /** The project bus. */
    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Posts event from the main thread after delayMillis. */
    public void postDelay(Object event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> post(event), delayMillis);
    }

    /** Events of type, on the posting thread. */
    public <T> Observable<T> register(Class<T> type) {
        return bus.ofType(type);
    }

    /** Events of type, not sync (see below). */
    public <T> Observable<T> register(Class<T> type, boolean onMainThread) {
        return register(type, onMainThread, false);
    }

    /**
     * Events of type. With sync they reach the subscriber on the posting thread before post
     * returns; otherwise, with onMainThread, through the main thread's queue.
     */
    public <T> Observable<T> register(Class<T> type, boolean onMainThread, boolean sync) {
        Observable<T> events = register(type);
        return sync || !onMainThread ? events : events.observeOn(AndroidSchedulers.mainThread());
    }
}
