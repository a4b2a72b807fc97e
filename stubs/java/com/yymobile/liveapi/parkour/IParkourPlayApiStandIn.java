// Stand-in for the host app: the parkour track player, recording what it is asked.
package com.yymobile.liveapi.parkour;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IParkourPlayApiStandIn implements IParkourPlayApi {
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void initTrack(UsersMovingData data, int selfIndex, int trackLength) {
        calls.add("initTrack " + data + " self=" + selfIndex + " length=" + trackLength);
    }

    @Override
    public void updateTrackInfo(UsersMovingData data) {
        calls.add("updateTrackInfo " + data);
    }

    @Override
    public void updateAnchorHead(String localPath) {
        calls.add("updateAnchorHead " + localPath);
    }

    @Override
    public void downOfRes(String url) {
        calls.add("downOfRes " + url);
    }

    @Override
    public void setParkourTrackVisiable(boolean visible) {
        calls.add("setParkourTrackVisiable " + visible);
    }

    @Override
    public void setSubVideoRect(List<ParkourVideoRect> rects) {
        calls.add("setSubVideoRect " + rects);
    }

    @Override
    public void parkoutFinish() {
        calls.add("parkoutFinish");
    }
}
