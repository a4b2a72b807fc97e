// Stand-in for the host app's SDK: OfPlayerListener, the steps of an effect player's playback.
package com.yy.mobile.ui.ofplayer;

public interface OfPlayerListener {

    void onLoaded();

    /** {@code error} is 0 when playback started. */
    void onPlayed(int error);

    void onFinished();
}
