// Stand-in for the host app's event framework: an object whose bus events are bound and unbound.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    /** Subscribe the object's handlers. */
    void onEventBind();

    /** Release what onEventBind subscribed. */
    void onEventUnBind();
}
