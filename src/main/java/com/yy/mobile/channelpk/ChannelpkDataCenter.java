/*
 * Holds the channel PK feature's state in static fields shared by all callers. init fills the
 * anchor, lianmai switch and orientation flags from their cores and registers the pk bear info.
 * clear resets every field to its default and unregisters, so the two calls are paired, as
 * ChannelPkDisPatcher does in init and unInit.
 */
package com.yy.mobile.channelpk;

import android.content.res.Configuration;

import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore;
import com.yy.mobile.channelpk.coremodule.core.IPkBearCore;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.mobilelive.IMobileLiveCore;

/**
 * 数据中心
 */
public class ChannelpkDataCenter {
    private static final String TAG = "[11-欢乐斗-ChannelpkDataCenter]";
    // 是否是主播
    public static boolean isAnchor = false;
    public static boolean isFromWeb = false;
    //是否是简单版
    public static boolean isSimpleVer = false;
    //连麦开关状态
    public static boolean isLianmaiSwitchState = false;
    // pk当前是否横屏模式
    public static boolean isLandScape = false;

    /**
     * ChannelPkDisPatcher compares this field against 1 and 5 and writes 6; clear resets it to 0.
     */
    public static int pkState = 0;
    public static InviteFriendInfo currntInfo ;

    public static void init(){
        isLandScape = ICoreManagerBase.getCore(IBasicFunctionCore.class).getScreenOrientation()
                == Configuration.ORIENTATION_LANDSCAPE;
        isAnchor = CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
        isLianmaiSwitchState = ICoreManagerBase.getCore(ILianMaiCore.class).isLianMaiApplySwitchOpen();
        MLog.info(TAG, "[kqt][init][初始化]isAnchor="+isAnchor+",isLianmaiSwitchState="+isLianmaiSwitchState+",isLandScape="+isLandScape);
        CoreFactory.getCore(IPkBearCore.class).registPkBearInfo();
    }
    public static void clear(){
        isAnchor = false;
        isFromWeb = false;
        isSimpleVer = false;
        isLianmaiSwitchState = false;
        isLandScape = false;
        pkState = 0;
        currntInfo = null;
        CoreFactory.getCore(IPkBearCore.class).unRegistPkBearInfo();
    }


    /**
     * Each call overwrites the isLandScape field from IPkCore, so afterwards the field no longer
     * reflects the screen orientation read in init.
     */
    public static boolean isLandScape() {
        isLandScape = CoreFactory.getCore(IPkCore.class).isLandScapeMode();
        MLog.info(TAG, "[kqt][isLandScape][当前屏幕状态] 横屏="+isLandScape);
        return isLandScape;
    }
}
