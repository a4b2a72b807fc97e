// Stand-in for the host app's event framework: binds one object's bus handlers.
package com.yy.android.sniper.api.event;

/** Callers hold it untyped; the generated binders extend {@link EventProxy}. */
public interface EventBinder {
    void bindEvent(EventCompat target);

    void unBindEvent();
}
