// Stand-in for the host app: the live room background.
package com.yymobile.liveapi.uniformconfig;

public interface ILiveRoomBgApi {
    void setABtest(boolean enable);

    void setLiveRoomBg(int type);

    void setLiveRoomBg(int type, boolean flag);

    /** Back to the room's own background. */
    void reset();
}
