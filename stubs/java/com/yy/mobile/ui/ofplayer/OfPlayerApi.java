// Stand-in for the host app's SDK: OfPlayerApi, the effect player core.
package com.yy.mobile.ui.ofplayer;

import android.view.ViewGroup;

import com.yymobile.core.IBaseCore;

public interface OfPlayerApi extends IBaseCore {

    /** Puts the player's view in {@code parent} at {@code index}. */
    void attach(ViewGroup parent, int index);

    void setListener(OfPlayerListener listener);

    void setMessageListener(OfMessageListener listener);

    /** Loads the effect file at {@code path}; onLoaded follows. */
    void load(String name, String config, String path);

    void play();

    /** A JSON message to the effect. */
    void sendMessage(String json);

    void release();
}
