// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGACallback: told how an SVGAImageView's playback goes.
package com.opensource.svgaplayer;

/** Playback events of an {@link SVGAImageView}, on the main thread. */
public interface SVGACallback {

    void onPause();

    /** The last loop ended (not called by {@link SVGAImageView#stopAnimation()}). */
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
