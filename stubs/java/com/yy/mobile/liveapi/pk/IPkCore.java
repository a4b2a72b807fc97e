// Stand-in for the host app: the room's PK core.
package com.yy.mobile.liveapi.pk;

public interface IPkCore {
    /** Marks a PK as running (the room then keeps its link-mic closed). */
    void setPKStatue(boolean inPk);

    /** Marks the PK bar as shown. */
    void setPkShowtatue(boolean show);

    boolean isLandScapeMode();

    /** Links this room's media to another channel's. */
    void startTransChannelLianMai(int appId, long topSid, long subSid, int type);

    void exitTransChannelLianMai(int appId, long topSid, long subSid, int type);
}
