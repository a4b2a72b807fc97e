// Stand-in for the host app: the live room's container core.
package com.yy.mobile.liveapi.container;

public interface ILiveContainerCore {
    /** Width-to-height rate of the room's video area. */
    float getVideoContainerRate();
}
