// Stand-in for the host app: gets the anchor's stream publisher events; override what you need.
package com.yy.mobile.startlive.api.anchor;

public class DefaultPublisherEventHandler {
    /** A stream went out; streamType 2 is the video stream. */
    public void onPublishSuccess(int streamType) {
    }
}
