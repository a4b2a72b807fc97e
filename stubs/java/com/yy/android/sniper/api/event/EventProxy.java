// Stand-in for the host app's event framework: base of the generated binders ($$EventBinder).
package com.yy.android.sniper.api.event;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A binder subscribes {@link #mProjectConsumer} (project bus) and {@link #mPluginConsumer} (plug-in
 * buses) in bindEvent, adds the disposables to {@link #mSniperDisposableList} and routes each
 * event to the target in projectEventConsume / pluginEventConsume while {@link #invoke} is set.
 */
public abstract class EventProxy<T> implements EventBinder {

    /** True while bound. */
    protected final AtomicBoolean invoke = new AtomicBoolean(false);

    /** The object whose handlers get the events. */
    protected T target;

    protected final CompositeDisposable mSniperDisposableList = new CompositeDisposable();

    protected final Consumer<Object> mProjectConsumer = event -> projectEventConsume(event);

    protected final Consumer<Object> mPluginConsumer = event -> pluginEventConsume(event);

    /** Subscribes target's handlers; a call while bound does nothing. */
    public abstract void bindEvent(T target);

    /** {@link #bindEvent(Object)} for a caller holding this as an {@link EventBinder}. */
    @Override
    @SuppressWarnings("unchecked")
    public final void bindEvent(EventCompat target) {
        bindEvent((T) target);
    }

    /** Disposes every subscription; a later bindEvent subscribes again. */
    @Override
    public void unBindEvent() {
        if (invoke.compareAndSet(true, false)) {
            mSniperDisposableList.clear();
            target = null;
        }
    }

    /** An event from the project bus. */
    public void projectEventConsume(Object event) {
    }

    /** An event from a plug-in bus. */
    public void pluginEventConsume(Object event) {
    }
}
