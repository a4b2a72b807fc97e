// Stand-in for the host app's SDK: CoreApiManager, where code finds the host's APIs.
package com.yy.mobile.ylink.bridge;

import com.yymobile.core.HostServices;

public final class CoreApiManager {

    private static final CoreApiManager INSTANCE = new CoreApiManager();

    private CoreApiManager() {
    }

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    /** The host's API of this class, or null when the host has none. */
    public <T> T getApi(Class<T> api) {
        return HostServices.get(api);
    }
}
