/*
 * Decides when to start or stop a cross-channel co-streaming link with the right-hand side of a
 * PK, based on status updates for that side. Both check methods compare the incoming status and
 * channel with the last ones recorded in static fields. They then call startLianMai or endLianMai
 * and record the new state. init must run first so that mAppId is filled before either call.
 * resetLianMaiMessage clears the record, so the next update is treated as the first.
 */
package com.yy.mobile.channelpk.utils;

import com.duowan.mobile.livebasebiz.events.IRecordTransChannelLianMaiMsg;
import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore;
import com.duowan.mobile.livebasebiz.media.IMediaCore;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.mobilelive.IMobileLiveCore;

//11-欢乐斗-连麦辅助类
public class LianMaiUtils {
    private static final String TAG = "[11-欢乐斗-LianMaiUtils]";

    //  上次右边是否开播
    private static int lastRstatus = -1;

    //右边开播主播加入的channel
    private static long lastTopid = -1;
    private static long lastSubid = -1;

    /**
     * Stays 0 until init is called; it is passed as the app id to both the join and the exit
     * calls.
     */
    private static int mAppId;

    public static void recordLianMaiMessage(int rstatus, long rtopid, long rsubid) {
        lastRstatus = rstatus;
        lastTopid = rtopid;
        lastSubid = rsubid;
    }

    public static void resetLianMaiMessage() {
        lastRstatus = -1;
        lastTopid = -1;
        lastSubid = -1;
    }

    public static int getLastRstatus() {
        return lastRstatus;
    }

    public static void init() {
        mAppId = CoreFactory.getCore(IMediaCore.class).getCurrentLiveAppId();
    }

    /**
     * 普通机制下的连麦逻辑
     */
    public static void checkLianMaiForChannelPk(final int rstatus, final long rtopid, final long rsubid) {

        MLog.info(TAG, "[onChannelPKNotify] 欢乐斗连麦Appid=" + mAppId);
        MLog.info(TAG, "[onChannelPKNotify] 右边开播状态=" + rstatus + " 右边上次开播状态=" + lastRstatus);
        MLog.info(TAG, "[onChannelPKNotify] 右边开播Topid=" + rtopid + " 右边上次开播Topid=" + lastTopid);
        MLog.info(TAG, "[onChannelPKNotify] 右边开播Subid=" + rsubid + " 右边上次开播Subid=" + lastSubid);

        //右边状态有变化才走接下来的流程
        if (rstatus != lastRstatus) {
            // Status 1 starts the link. Any other new status ends the link only when a previous
            // status was recorded, so a first update of 0 is just recorded.
            MLog.info(TAG, "[onChannelPKNotify] 欢乐斗正常连麦逻辑");
            //记录右边的通道
            //如果右边开始了连麦
            if (rstatus == 1) {
                //右边通道topid,subid作为参数
                startLianMai(rtopid, rsubid);
            } else if (lastRstatus != -1) {
                //右边结束连麦
                endLianMai(rtopid, rsubid);
            }
            // Recorded only when the status changes, so repeated identical statuses are ignored.
            // The end call above passes the incoming ids, not lastTopid/lastSubid.
            recordLianMaiMessage(rstatus, rtopid, rsubid);
        }
    }

    /**
     * 天命圈下的连麦逻辑
     */
    public static void checkLianMaiForLukzyZone(final int rstatus, final long rtopid, final long rsubid) {

        MLog.info(TAG, "[onChannelPKNotify] 天命圈连麦Appid=" + mAppId);
        MLog.info(TAG, "[onChannelPKNotify] 右边开播状态=" + rstatus + " 右边上次开播状态=" + lastRstatus);
        MLog.info(TAG, "[onChannelPKNotify] 右边开播Topid=" + rtopid + " 右边上次开播Topid=" + lastTopid);
        MLog.info(TAG, "[onChannelPKNotify] 右边开播Subid=" + rsubid + " 右边上次开播Subid=" + lastSubid);

        //初始时，边状态 -1 和 0 时，暂时按照右边未开播处理
        if ((lastRstatus == 0 || lastRstatus == -1) && rstatus == 0) {
            //右边未开播
            MLog.info(TAG, "[onChannelPKNotify] 天命圈连麦对方未开播");

        } else if ((lastRstatus == 0 || lastRstatus == -1) && rstatus == 1) {
            //右边开播
            MLog.info(TAG, "[onChannelPKNotify] 天命圈连麦对方已经开播");
            startLianMai(rtopid, rsubid);
        } else if (rtopid == lastTopid && lastRstatus == 1 && rstatus == 0) {
            //天命圈中途掉线
            MLog.info(TAG, "[onChannelPKNotify] 天命圈中途掉线");
            // The same anchor dropped, so the link is exited using the incoming ids, which equal
            // the recorded topid here.
            endLianMai(rtopid, rsubid);
        } else if (rtopid != lastTopid && lastRstatus == 1 && rstatus == 0) {
            MLog.info(TAG, "[onChannelPKNotify] 天命圈轮换其他人连麦，但对方未开播");
            //关闭连麦
            endLianMai(lastTopid, lastSubid);
        } else if (rtopid != lastTopid && lastRstatus == 1 && rstatus == 1) {
            MLog.info(TAG, "[onChannelPKNotify] 天命圈轮换其他人连麦，但对方已经开播");
            // The link has rotated to another anchor, so the recorded channel is left before the
            // new one is joined, because the previous link is still open.
            endLianMai(lastTopid, lastSubid);
            startLianMai(rtopid, rsubid);
        } else {
            // Every other combination returns before recording, so the stored state stays
            // unchanged. For example, a live anchor that has not changed ends up here, as does any
            // recorded status other than -1, 0 or 1.
            return;
        }

        recordLianMaiMessage(rstatus, rtopid, rsubid);
    }

    public static void startLianMai(long rtopid, long rsubid) {
        MLog.info(TAG, "开启连麦");
        // Takes the right-side uid from the current PK info, announces the linked channel on
        // RxBus, then asks the PK core to join that channel.
        ChannelPkNotifyInfo centerData = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        long ruid = centerData.ruid;
        RxBus.getDefault().post(new IRecordTransChannelLianMaiMsg(ruid, rtopid, rsubid));
        //右边通道topid,subid作为参数
        ICoreManagerBase.getCore(IPkCore.class).startTransChannelLianMai(mAppId, rtopid, rsubid, -1);
    }

    public static void endLianMai(long rtopid, long rsubid) {
        MLog.info(TAG, "结束连麦");
        ChannelPkNotifyInfo centerData = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        long ruid = centerData.ruid;
        // Posts -1 ids so listeners see that no channel is linked, then exits the given channel.
        RxBus.getDefault().post(new IRecordTransChannelLianMaiMsg(ruid, -1, -1));
        //右边通道topid,subid作为参数
        ICoreManagerBase.getCore(IPkCore.class).exitTransChannelLianMai(mAppId, rtopid, rsubid, -1);
    }

    public static void closeLianMai() {
        MLog.info(TAG, "关闭连麦");
        //关闭连麦
        CoreFactory.getCore(IMobileLiveCore.class).notifyStopCurrentLive();
    }

    //恢复连麦
    public static void recoverLianMaiAndState() {
        MLog.info(TAG, "#recoverLianMaiAndState");
        // Clears the PK flag first, then turns co-streaming back on only if the data center
        // records that its switch was on.
        ICoreManagerBase.getCore(IPkCore.class).setPKStatue(false);
        if(ChannelpkDataCenter.isLianmaiSwitchState) {
            //开启连麦
            ILianMaiCore mianMaiCore = ICoreManagerBase.getCore(ILianMaiCore.class);
            mianMaiCore.changeLianMaiSwitch(true);
            MLog.info(TAG, "LianMai Recover");
        }
    }

}
