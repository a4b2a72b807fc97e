package com.yy.mobile.channelpk.coremodule.event;

/**
 * The lucky-zone seats in the core's ChannelPkNotifyInfo changed.
 */
public class PKLuckZone_SeatModule_UpdateSeat_EventArgs {
}
