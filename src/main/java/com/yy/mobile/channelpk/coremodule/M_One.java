package com.yy.mobile.channelpk.coremodule;

import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yymobile.core.CoreFactory;

/**
 * Mode flags of the PK bar, first set: the live-room layout, the play modes (answer, sport, grab
 * bear, atmosphere), MVP, lucky zone and the version 1 rank (stars). The play-mode ints are set
 * by the bar when it switches to a mode; the other checks read the current PK info and the
 * anchor's configuration.
 */
public class M_One {

    /** 1 when the host's new live-room layout holds the bar (the start intent's PK_MODULE_TYPE). */
    public static int newModel = 0;
    /** 1 while the answer mode is mounted. */
    public static int isAnswerModel = 0;
    /** 1 while the sport (race) mode is mounted. */
    public static int isSportModel = 0;
    /** 1 while the grab-bear mode is mounted. */
    public static int isGrabBearModel = 0;
    /** 1 while the atmosphere mode is mounted. */
    public static int isAtmosphereModel = 0;

    public static boolean isNew() {
        return newModel == 1;
    }

    public static boolean isAnswerModel() {
        return isAnswerModel == 1;
    }

    public static boolean isSportModel() {
        return isSportModel == 1;
    }

    public static boolean isGrabBearModel() {
        return isGrabBearModel == 1;
    }

    public static boolean isAtmosphereModel() {
        return isAtmosphereModel == 1;
    }

    /** The PK shows MVP seats. */
    public static boolean isMvp() {
        ChannelPkNotifyInfo info = pkInfo();
        return info != null && info.mvpMode == 1;
    }

    /** The PK is a lucky-zone round. */
    public static boolean isLuckyZone() {
        ChannelPkNotifyInfo info = pkInfo();
        return info != null && info.luckyZone == 1;
    }

    /** The running PK is ranked with version 1 divisions (stars). */
    public static boolean isRankForPkBar() {
        ChannelPkNotifyInfo info = pkInfo();
        return info != null && info.divisionVer == 1;
    }

    /** The anchor's rank, shown in the match dialogs, uses version 1 divisions (stars). */
    public static boolean isRankForDialog() {
        return ChannelPkAnchorConfig.getInstance().divisionVer == 1;
    }

    /** Forgets the layout and play-mode flags when the plug-in is torn down. */
    public static void clear() {
        newModel = 0;
        isAnswerModel = 0;
        isSportModel = 0;
        isGrabBearModel = 0;
        isAtmosphereModel = 0;
    }

    static ChannelPkNotifyInfo pkInfo() {
        IChannelPKCore core = CoreFactory.getCore(IChannelPKCore.class);
        return core == null ? null : core.getChannelPkInfo();
    }
}
