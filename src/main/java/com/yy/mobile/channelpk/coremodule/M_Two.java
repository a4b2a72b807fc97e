package com.yy.mobile.channelpk.coremodule;

import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;

/**
 * Mode flags of the PK bar, second set: the version 2 rank (growth) and the revenge PK, read from
 * the current PK info and the anchor's configuration.
 */
public class M_Two {

    /** The running PK is ranked with version 2 divisions (growth). */
    public static boolean isRankForPkBar() {
        ChannelPkNotifyInfo info = M_One.pkInfo();
        return info != null && info.divisionVer == 2;
    }

    /** The anchor's rank, shown in the match dialogs, uses version 2 divisions (growth). */
    public static boolean isRankForDialog() {
        return ChannelPkAnchorConfig.getInstance().divisionVer == 2;
    }

    /** The running PK is a revenge PK (avgMod 1: the left side takes revenge, 2: the right). */
    public static boolean isRevenge() {
        return isRevengeForPkBarInLeftSize() || isRevengeForPkBarInRightSize();
    }

    public static boolean isRevengeForPkBarInLeftSize() {
        ChannelPkNotifyInfo info = M_One.pkInfo();
        return info != null && info.avgMod == 1;
    }

    public static boolean isRevengeForPkBarInRightSize() {
        ChannelPkNotifyInfo info = M_One.pkInfo();
        return info != null && info.avgMod == 2;
    }

    /** The anchor's configuration asks for the revenge art in the match dialogs. */
    public static boolean isRevengeForDialog() {
        return ChannelPkAnchorConfig.getInstance().specialStyle == 1;
    }

    /**
     * A revenge challenge follows the PK that just ended (avgNotify 2 or 8: the response
     * countdown; 9 or 11: the ticket top-up), so the bar stays up when the PK stops.
     */
    public static boolean isNextMatchRevenge() {
        ChannelPkNotifyInfo info = M_One.pkInfo();
        if (info == null) {
            return false;
        }
        int n = info.avgNotify;
        return n == 2 || n == 8 || n == 9 || n == 11;
    }
}
