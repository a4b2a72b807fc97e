// Stand-in for the host app: a store action asking the room to move its tab bar to a position.
package com.yymobile.liveapi.reqaction;

public class MoveTabReqAction {
    private final int position;

    public MoveTabReqAction(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "MoveTabReqAction{" + position + "}";
    }
}
