// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAVideoEntity: a parsed animation, reduced to its timing.
package com.opensource.svgaplayer;

/**
 * An animation read by {@link SVGAParser}. The stand-in does not decode the movie: every entity
 * has the same timing, 20 frames at 20 frames a second (one second a loop).
 */
public class SVGAVideoEntity {

    static final int DEFAULT_FPS = 20;
    static final int DEFAULT_FRAMES = 20;

    final int fps = DEFAULT_FPS;
    final int frames = DEFAULT_FRAMES;

    SVGAVideoEntity() {
    }
}
