// Stand-in for the host app: asks the room (RxBus) to show or hide its rotate-screen button.
package com.duowan.mobile.entlive.events;

public class RotateViewShowEventArgs {
    private final boolean show;
    private final boolean fromDestroy;

    public RotateViewShowEventArgs(boolean show, boolean fromDestroy) {
        this.show = show;
        this.fromDestroy = fromDestroy;
    }

    @Override
    public String toString() {
        return "RotateViewShowEventArgs{show=" + show + ", fromDestroy=" + fromDestroy + "}";
    }
}
