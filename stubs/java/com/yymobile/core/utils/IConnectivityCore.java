// Stand-in for the host app: the connectivity core's network states.
package com.yymobile.core.utils;

public interface IConnectivityCore {
    enum ConnectivityState {
        NetworkUnavailable,
        ConnectedViaWifi
    }
}
