package com.yy.mobile.channelpk.coremodule.utils;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnBroadcastReceive_EventArgs;

/**
 * Puts a line on the PK bar's marquee: the broadcast modules listen on the project bus.
 */
public class BroadcastUtils {

    /**
     * @param text   the line
     * @param millis how long it stays, in ms
     * @param pri    priority; a line below the one showing is dropped
     */
    public static void sendBroadcast(String text, long millis, int pri) {
        RxBus.getDefault().post(new ChannelPK_OnBroadcastReceive_EventArgs(text, millis, pri));
    }
}
