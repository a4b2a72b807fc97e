// Stand-in for the host app: asks the room to show (1) or hide (0) the lucky-zone winner AR effect.
package com.yymobile.event.luckyzone;

public class LuckyZoneChijiArEvent {
    private final int state;

    public LuckyZoneChijiArEvent(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "LuckyZoneChijiArEvent{" + state + "}";
    }
}
