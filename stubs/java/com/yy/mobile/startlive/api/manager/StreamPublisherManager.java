// Stand-in for the host app: the anchor's stream publisher, with the video state a run sets.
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

    private final List<DefaultPublisherEventHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile Publisher.VideoState videoState = Publisher.VideoState.Publishing;

    public static StreamPublisherManager getInstance() {
        return INSTANCE;
    }

    public void addPublisherEventHandler(DefaultPublisherEventHandler handler) {
        handlers.add(handler);
    }

    public Publisher.VideoState getVideoState() {
        return videoState;
    }

    /** Sets the video state; reaching Publishing tells the handlers the video stream (type 2) went out. */
    public void setVideoState(Publisher.VideoState state) {
        Publisher.VideoState old = videoState;
        videoState = state;
        if (old != Publisher.VideoState.Publishing && state == Publisher.VideoState.Publishing) {
            for (DefaultPublisherEventHandler handler : handlers) {
                handler.onPublishSuccess(2);
            }
        }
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
