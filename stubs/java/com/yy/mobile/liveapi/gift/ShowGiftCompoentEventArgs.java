// Stand-in for the host app: asks the room to open (or close) its gift panel.
package com.yy.mobile.liveapi.gift;

public class ShowGiftCompoentEventArgs {
    private final boolean show;
    /** The gift to preselect, 0 for none. */
    public int selectGiftId;

    public ShowGiftCompoentEventArgs(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "ShowGiftCompoentEventArgs{show=" + show + ", selectGiftId=" + selectGiftId + "}";
    }
}
