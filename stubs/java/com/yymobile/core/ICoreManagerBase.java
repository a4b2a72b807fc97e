// Stand-in for the host app's SDK: ICoreManagerBase, the core lookup and the event client registry.
package com.yymobile.core;

import com.yy.android.sniper.api.event.EventCompat;

public final class ICoreManagerBase {

    private ICoreManagerBase() {
    }

    /** Same lookup as {@link CoreFactory#getCore}. */
    public static <T> T getCore(Class<T> cls) {
        return CoreFactory.getCore(cls);
    }

    /** Binds the client's bus events. */
    public static void addClient(Object client) {
        if (client instanceof EventCompat) {
            ((EventCompat) client).onEventBind();
        }
    }

    /** Unbinds the client's bus events. */
    public static void removeClient(Object client) {
        if (client instanceof EventCompat) {
            ((EventCompat) client).onEventUnBind();
        }
    }
}
