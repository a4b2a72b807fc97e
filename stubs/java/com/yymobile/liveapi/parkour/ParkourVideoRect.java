// Stand-in for the host app: where an anchor's sub video sits on the parkour track.
package com.yymobile.liveapi.parkour;

import android.graphics.RectF;

public class ParkourVideoRect {
    private final long uid;
    private final RectF rect;

    public ParkourVideoRect(long uid, RectF rect) {
        this.uid = uid;
        this.rect = rect;
    }

    @Override
    public String toString() {
        return uid + "@" + rect.toShortString();
    }
}
