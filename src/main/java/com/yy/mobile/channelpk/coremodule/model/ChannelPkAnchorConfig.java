package com.yy.mobile.channelpk.coremodule.model;

import java.util.Map;

/**
 * The anchor's PK configuration, taken from the extend info of the PK configuration answer: the
 * anchor's rank, the growth bonus, today's stars in the random mode and the latest notice.
 */
public class ChannelPkAnchorConfig {

    private static final ChannelPkAnchorConfig sConfig = new ChannelPkAnchorConfig();

    /** The anchor's division and phase, -1 when the anchor has no rank. */
    public int division = -1;
    public int phase = -1;
    /** Rank version: 1 stars, 2 growth. */
    public int divisionVer;
    /** Growth multiplier of a random PK, e.g. "1.2". */
    public String additionGrowth = "";
    /** Stars won today in the random mode, and the most that can be won. */
    public int curRandModStar;
    public int randModMaxStar;
    /** 1 when the anchor's rank is shown with the revenge art. */
    public int specialStyle;
    /** The latest notice; it is shown once per notifyID. */
    public String notifyID = "";
    public String notifyTitle = "";
    public String notifyCont = "";
    public String notifyUrl = "";

    /** The configuration last set; never null. */
    public static ChannelPkAnchorConfig getInstance() {
        return sConfig;
    }

    /** Replaces the configuration with the values of {@code extendInfo}; missing keys reset. */
    public static void setData(Map<String, String> extendInfo) {
        ChannelPkAnchorConfig c = sConfig;
        c.division = toInt(extendInfo, "division", -1);
        c.phase = toInt(extendInfo, "phase", -1);
        c.divisionVer = toInt(extendInfo, "divisionVer", 0);
        c.additionGrowth = toStr(extendInfo, "additionGrowth");
        c.curRandModStar = toInt(extendInfo, "curRandModStar", 0);
        c.randModMaxStar = toInt(extendInfo, "randModMaxStar", 0);
        c.specialStyle = toInt(extendInfo, "specialStyle", 0);
        c.notifyID = toStr(extendInfo, "notifyID");
        c.notifyTitle = toStr(extendInfo, "notifyTitle");
        c.notifyCont = toStr(extendInfo, "notifyCont");
        c.notifyUrl = toStr(extendInfo, "notifyUrl");
    }

    private static String toStr(Map<String, String> map, String key) {
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }

    private static int toInt(Map<String, String> map, String key, int def) {
        String value = map == null ? null : map.get(key);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
