// Stand-in for the host app's SDK: OfMessageListener, messages an effect sends to its host.
package com.yy.mobile.ui.ofplayer;

public interface OfMessageListener {

    void onNotify(String msg);
}
