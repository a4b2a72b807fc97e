// Stand-in for the host app: the parkour track player.
package com.yymobile.liveapi.parkour;

import java.util.List;

public interface IParkourPlayApi {
    void initTrack(UsersMovingData data, int selfIndex, int trackLength);

    void updateTrackInfo(UsersMovingData data);

    void updateAnchorHead(String localPath);

    void downOfRes(String url);

    void setParkourTrackVisiable(boolean visible);

    void setSubVideoRect(List<ParkourVideoRect> rects);

    void parkoutFinish();
}
