// Stand-in for the host app: posted when the room's video area changes its width-to-height rate.
package com.yy.mobile.liveapi.container.action;

public class VideoCompnoentRateChangeAction {
    private final float rate;

    public VideoCompnoentRateChangeAction(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }
}
