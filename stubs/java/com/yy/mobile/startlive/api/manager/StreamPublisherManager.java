// Stand-in for the host app: the anchor's stream publisher, publishing video.
package com.yy.mobile.startlive.api.manager;

import com.yy.mobile.startlive.api.anchor.DefaultPublisherEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.api.stream.param.ForwardStreamParam;
import tv.athena.live.streamanagerchor.Publisher;

public final class StreamPublisherManager {
    private static final StreamPublisherManager INSTANCE = new StreamPublisherManager();

    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The forward in progress, null when none. */
    public volatile ForwardStreamParam forward;

    private final Publisher.VideoState videoState = Publisher.VideoState.Publishing;

    public static StreamPublisherManager getInstance() {
        return INSTANCE;
    }

    /** The video is already out, so no publish event follows for the handler. */
    public void addPublisherEventHandler(DefaultPublisherEventHandler handler) {
    }

    public Publisher.VideoState getVideoState() {
        return videoState;
    }

    public void startForwardChannels(ForwardStreamParam param) {
        forward = param;
        calls.add("startForwardChannels " + param);
    }

    public void stopAllForwardChannels() {
        forward = null;
        calls.add("stopAllForwardChannels");
    }
}
