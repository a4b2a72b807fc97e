package com.yy.mobile.channelpk.coremodule.event;

/**
 * The MVP seats changed; {@code ace} 1 or 2 plays the all-kill animation for the left or right
 * side.
 */
public class PKMvp_SeatModule_ShowMvpSeat_EventArgs {
    private final int ace;

    public PKMvp_SeatModule_ShowMvpSeat_EventArgs(int ace) {
        this.ace = ace;
    }

    public int getAce() {
        return ace;
    }

    @Override
    public String toString() {
        return "PKMvp_SeatModule_ShowMvpSeat_EventArgs{ace=" + ace + "}";
    }
}
