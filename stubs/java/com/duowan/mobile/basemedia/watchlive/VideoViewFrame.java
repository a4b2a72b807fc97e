// Stand-in for the host app: where a video view sits on screen.
package com.duowan.mobile.basemedia.watchlive;

public class VideoViewFrame {
    /** Top of the video view, in pixels; 0 when not known. */
    public int viewY;

    @Override
    public String toString() {
        return "VideoViewFrame{viewY=" + viewY + "}";
    }
}
