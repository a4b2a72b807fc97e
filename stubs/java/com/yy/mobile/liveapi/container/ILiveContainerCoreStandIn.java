// Stand-in for the host app: the container core, with the video rate a run sets.
package com.yy.mobile.liveapi.container;

public class ILiveContainerCoreStandIn implements ILiveContainerCore {
    public volatile float videoContainerRate = 4f / 3f;

    @Override
    public float getVideoContainerRate() {
        return videoContainerRate;
    }
}
