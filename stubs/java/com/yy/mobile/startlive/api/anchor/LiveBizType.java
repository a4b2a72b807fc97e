// Stand-in for the host app: the kind of live show the anchor runs.
package com.yy.mobile.startlive.api.anchor;

public enum LiveBizType {
    NORMAL_LIVE(0),
    PARK_OUR_PK(95);

    private final int type;

    LiveBizType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
