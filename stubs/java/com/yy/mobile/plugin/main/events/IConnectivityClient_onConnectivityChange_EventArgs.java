// Stand-in for the host app: posted on RxBus when the network state changes.
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.utils.IConnectivityCore;

public class IConnectivityClient_onConnectivityChange_EventArgs {
    private final IConnectivityCore.ConnectivityState previousState;
    private final IConnectivityCore.ConnectivityState currentState;

    public IConnectivityClient_onConnectivityChange_EventArgs(IConnectivityCore.ConnectivityState previousState,
                                                              IConnectivityCore.ConnectivityState currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }

    public IConnectivityCore.ConnectivityState getPreviousState() {
        return previousState;
    }

    public IConnectivityCore.ConnectivityState getCurrentState() {
        return currentState;
    }
}
