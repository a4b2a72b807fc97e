/*
 * Drives the channel PK bar from shared PK core state. Each notify, or an updateState call, reads
 * the PK info and the current channel, posts play-mode switch events, decides which side is the
 * opponent, sets the AR prop session, and then acts on state and type. For state 1 with types 4 to
 * 6, it either asks the room to load the component, retrying every second until it loads, or moves
 * the loaded component through start, going and end. In that second case it also arms a timer that
 * clears the show flag and closes the plugins. Request methods check live and mic-link status, and
 * destroy undoes bindings, timers and anchor link state.
 */
package com.yy.mobile.channelpk.component.controller;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.livebasebiz.events.IPKClient_onPKStart_EventArgs;
import com.duowan.mobile.livebasebiz.events.IPKClient_onPKStop_EventArgs;
import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.ChannelPkDisPatcher;
import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.channelpk.PluginBus;
import com.yy.mobile.channelpk.component.PkBarComponent;
import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.M_Two;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.core.IPKAnswerCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAtmosphere_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnChannelPKNotify_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnGrabBear_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnReqChannelPk_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnSport_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPk_OnAtmosphere_Unmount_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.utils.LianMaiUtils;
import com.yy.mobile.channelpk.utils.PluginUtils;
import com.yy.mobile.liveapi.pk.IPkArPropCore;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.liveapi.plugincenter.event.EntQuickPlayApi;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.anko.ContextUtilsKt;

/**
 * des  欢乐斗
 */
public class PkBarController extends BasicController {

    private static final String TAG = "[11-欢乐斗-PkBarController]";
    private PkBarComponent mPkBarComponent;
    private EventBinder mEventBinder;


    /**
     * The base constructor calls onEventBind before mPkBarComponent is assigned, so events may be
     * bound while the component field is still null.
     */
    public PkBarController(PkBarComponent component, FragmentActivity context, SafeDispatchHandler handler) {
        super(context, handler);
        mPkBarComponent = component;
        LianMaiUtils.init();
    }

    public void updateState() {
        if (!M_One.isAnswerModel()) {
            List questionList = ICoreManagerBase.getCore(IPKAnswerCore.class).getQuestionList();
            if (questionList != null && questionList.size() > 0) {
            }
        }
        // The notify handler ignores its argument and reads only core state, so an empty event
        // replays the current PK info.
        onChannelPKNotify(new ChannelPK_OnChannelPKNotify_EventArgs());
    }

    @BusEvent(busName = "plugin_channelpk", busType = 1)
    public void onChannelPKNotify(ChannelPK_OnChannelPKNotify_EventArgs busEvent) {

        // The PK info is checked for null below, but the channel info is used without a check.
        ChannelPkNotifyInfo channelPkNotifyInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
        if (channelPkNotifyInfo == null) {
            MLog.info(TAG, "[xyj][onChannelPKNotify][数据空]");
            return;
        }
        long rtopid = channelPkNotifyInfo.rtopcid;
        long rsubid = channelPkNotifyInfo.rsubcid;
        long ltopid = channelPkNotifyInfo.ltopcid;
        long currentTopid = channelInfo.topSid;
        long currentSubid = channelInfo.subSid;
        int stata = channelPkNotifyInfo.state;
        int type = channelPkNotifyInfo.type;
        int result = channelPkNotifyInfo.result;
        int ltime = channelPkNotifyInfo.ltime;
        int pkDuration = channelPkNotifyInfo.pkDuration;
        int pnDuration = channelPkNotifyInfo.pnDuration;
        int rstatus = channelPkNotifyInfo.rstatus;
        String funMode = channelPkNotifyInfo.funMode;
        String funWinTicket = channelPkNotifyInfo.funWinTicket;
        String pkstate = channelPkNotifyInfo.pkstate;
        String atmosEggState = channelPkNotifyInfo.atmosEggState;
        // A non-empty atmosEggState forces funMode to "4". Otherwise, an active atmosphere model
        // is told to unmount before the mode check runs.
        if(!StringUtils.isEmpty(atmosEggState)){
            funMode = "4";
        }else if(M_One.isAtmosphereModel()){
            PluginBus.INSTANCE.get().post(new ChannelPk_OnAtmosphere_Unmount_EventArgs());
        }
        MLog.info(TAG, "#onChannelPKNotify funMode =%s, funWinTicket = %s, pkstate = %s",funMode,funWinTicket, pkstate);
        // The mode is trimmed, and a switch event is posted only when the current model differs.
        // Unknown or empty values post nothing.
        if(!TextUtils.isEmpty(funMode)){
            funMode= funMode.trim();
            if(funMode.equals("2")){ //跑步
                if(!M_One.isSportModel()){
                    PluginBus.INSTANCE.get().post(new ChannelPK_OnSport_ModelSwitch_EventArgs());
                }

            }else if(funMode.equals("3")){ //抓熊
                if(!M_One.isGrabBearModel()){
                    PluginBus.INSTANCE.get().post(new ChannelPK_OnGrabBear_ModelSwitch_EventArgs());
                }
            }else if(funMode.equals("1")){ //答题
                if(!M_One.isAnswerModel()){
                    PluginBus.INSTANCE.get().post(new ChannelPK_OnAnswer_ModelSwitch_EventArgs());
                }
            }else if(funMode.equals("4")){ //氛围瓜
                if(!M_One.isAtmosphereModel()){
                    PluginBus.INSTANCE.get().post(new ChannelPK_OnAtmosphere_ModelSwitch_EventArgs());
                }
            }
        }


        // When the "r" side is the current channel, the "l" fields are swapped in, so rtopid,
        // rsubid and rstatus always describe the opposing channel. ltopid is not swapped.
        if ((rtopid == currentTopid) && (currentSubid == rsubid)) {
            MLog.info(TAG, "[xyj][onChannelPKNotify][交换数据]");
            rtopid = channelPkNotifyInfo.ltopcid;
            rsubid = channelPkNotifyInfo.lsubcid;
            rstatus = channelPkNotifyInfo.lstatus;
        }
        // A non-zero result stops here, after any mode-switch events have already been posted.
        if (result != 0) {
            MLog.info(TAG, "[xyj][onChannelPKNotify][结果失败]");
            return;
        }
        if (ChannelPkDisPatcher.getInstance() == null) {
            MLog.info(TAG, "[xyj][onChannelPKNotify][分发器空]");
            return;
        }
        // Cases 6, 5 and 4 fall through on purpose, subtracting every phase duration from the
        // current phase onward back to the start. For example, if now/1000000 = 5000, ltime = 20
        // and type = 5, then startTime = 5020 - pkDuration 300 - ppDuration 60 = 4660. Any other
        // type yields 0.
        long startTime = channelPkNotifyInfo.now / 1000000 + channelPkNotifyInfo.ltime;
        switch (type) {
            case 6:
                startTime -= channelPkNotifyInfo.pnDuration;
            case 5:
                startTime -= channelPkNotifyInfo.pkDuration;
            case 4:
                startTime -= channelPkNotifyInfo.ppDuration;
                break;
            default:
                startTime = 0;
                break;
        }
        // The session id joins the l and r top/sub channel ids and startTime with underscores. It
        // uses the raw fields, so the swap above does not change it.
        String seesionId = channelPkNotifyInfo.ltopcid + "_" + channelPkNotifyInfo.lsubcid + "_" + channelPkNotifyInfo.rtopcid + "_"
                + channelPkNotifyInfo.rsubcid + "_" + startTime;
        IPkArPropCore pkArPropCore = ICoreManagerBase.getCore(IPkArPropCore.class);
        if (pkArPropCore != null) {
            pkArPropCore.setCurSession(seesionId);
        }

        switch (stata) {
            // In state 0, a pending reset is cancelled when a revenge match follows. Otherwise the
            // lucky-zone plugin is closed unless pkstate is "1", or the channel PK plugin is
            // closed.
            case 0:
                if (M_Two.isNextMatchRevenge()) {
                    mPkBarComponent.getHandler().removeCallbacks(resetPkShowStatus);
                } else {
                    if (M_One.isLuckyZone()) {
                        if (!"1".equals(pkstate)) {
                            PluginUtils.closeLuckyZonePlugin();
                        }
                    } else {
                        PluginUtils.closeChannelPkPlugin();
                    }
                }
                break;
            case 1:
                // Only a live-streaming user turns off mic linking and marks PK active, and only
                // in types 1 and 2.
                if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    //在相应的阶段，关闭连麦状态
                    if (type == 1 || type == 2) {
                        ICoreManagerBase.getCore(IPkCore.class).setPKStatue(true);
                        ICoreManagerBase.getCore(ILianMaiCore.class).changeLianMaiSwitch(false);
                        MLog.info(TAG, "[xyj][onChannelPKNotify][关闭连麦状态]");
                    }
                }
                if (type == 4 || type == 5 || type == 6) {
                    if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                        if (M_One.isLuckyZone()) {
                            LianMaiUtils.checkLianMaiForLukzyZone(rstatus, rtopid, rsubid);
                        } else {
                            LianMaiUtils.checkLianMaiForChannelPk(rstatus, rtopid, rsubid);
                        }
                        // The quick-play match is reported at most once per controller, because
                        // the flag is set afterwards even when simpleVer is not 1.
                        if (!isNotifyQuickPlayMatch && channelPkNotifyInfo.simpleVer == 1) {
                            EntQuickPlayApi api = CoreApiManager.getInstance().getApi(EntQuickPlayApi.class);
                            if (api != null) {
                                api.onQuickPlayMatch("11", true);
                            }
                        }
                        isNotifyQuickPlayMatch = true;
                    }
                    // If the component is not loaded, the room is asked to add it and a one-second
                    // reload poll starts. Anchors also mark PK active and switch mic linking off.
                    if (!mPkBarComponent.isHaveLoadCompnoent()) {
                        MLog.info(TAG, "[xyj][onChannelPKNotify][通知直播间添加组件]onPkStart");

                        RxBus.getDefault().post(new IPKClient_onPKStart_EventArgs());
                        addRepeatReqLoad();

                        if (ChannelpkDataCenter.isAnchor) {
                            ICoreManagerBase.getCore(IPkCore.class).setPKStatue(true);
                            ICoreManagerBase.getCore(ILianMaiCore.class).changeLianMaiSwitch(false);
                            MLog.info(TAG, "[xyj][onChannelPKNotify][关闭连麦状态]type=" + type);
                        }
                    } else {
                        // Stage updates apply only when the current top channel is the "l" side.
                        // Otherwise the method returns without calling onPkNotify.
                        if (currentTopid == ltopid) {
                            if (M_One.isAnswerModel() && type == 6) {
                                // At the end stage of an answer round, the answer model flag is
                                // cleared before switchModel runs.
                                M_One.isAnswerModel = 0;
                            }

                            mPkBarComponent.switchModel();
                            switch (type) {
                                case 4:
                                    mPkBarComponent.onPkStart();
                                    // The show timer covers the remaining phases. For type 4 that
                                    // is ltime + pkDuration + pnDuration, for example 20 + 300 +
                                    // 30 = 350 seconds.
                                    setPkShowStatus(ltime + pkDuration + pnDuration);
                                    break;
                                case 5:
                                    mPkBarComponent.onPkGoing();
                                    setPkShowStatus(ltime + pnDuration);
                                    break;
                                case 6:
                                    mPkBarComponent.onPkEnd();
                                    setPkShowStatus(ltime);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            MLog.info(TAG, "[xyj][onChannelPKNotify][非本直播间数据]");
                            return;
                        }
                    }
                    // This break is inside the type check. For types other than 4 to 6, control
                    // falls through into case 2 and leaves the switch there.
                    break;
                }
            case 2:
                break;
            default:
                break;
        }
        // This is reached for every state except the early returns, including the non-own-channel
        // branch.
        mPkBarComponent.onPkNotify();
    }

    /**
     * Marks the PK as shown and replaces any pending reset with one due seconds * 1000 + 5000 ms
     * later, for example 30 gives 35000 ms. Without a handler, the flag stays set and no reset is
     * scheduled.
     */
    public void setPkShowStatus(int seconds) {
        CoreFactory.getCore(IPkCore.class).setPkShowtatue(true);
        if (mPkBarComponent.getHandler() != null) {
            mPkBarComponent.getHandler().removeCallbacks(resetPkShowStatus);
            mPkBarComponent.getHandler().postDelayed(resetPkShowStatus, seconds * 1000 + 5000);
        }
    }

    /**
     * Runs when the show timer expires. It clears the show flag and closes both the channel PK and
     * lucky-zone plugins, whichever mode was active.
     */
    private Runnable resetPkShowStatus = new Runnable() {
        @Override
        public void run() {
            MLog.info(TAG, "[xyj][run][重置玩法]");
            CoreFactory.getCore(IPkCore.class).setPkShowtatue(false);
            PluginUtils.closeChannelPkPlugin();
            PluginUtils.closeLuckyZonePlugin();
        }
    };

    /**
     * Polls once a second, re-requesting load data while the component is unloaded, state is 1 and
     * type is 4 to 6. The poll stops as soon as any of these conditions fails, or when there is no
     * handler.
     */
    private Runnable repeatReqLoad = new Runnable() {
        @Override
        public void run() {
            if (mPkBarComponent == null) {
                MLog.info(TAG, "[xyj][run][重新请求失败]组件未加载成功");
                return;
            }
            int state = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().state;
            int type = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().type;
            MLog.info(TAG, "[xyj][run][重新请求数据]state=" + state + " type=" + type +
                    " isLoad=" + mPkBarComponent.isHaveLoadCompnoent() + " isLuckyZone=" + M_One.isLuckyZone());
            if (!mPkBarComponent.isHaveLoadCompnoent() && (state == 1)
                    && ((type == 4)
                    || (type == 5)
                    || (type == 6))) {
                if (M_One.isLuckyZone()) {
                    reqLuckyZoneLoad();
                } else {
                    reqChannelPKLoad();
                }
                if (mPkBarComponent.getHandler() != null) {
                    mPkBarComponent.getHandler().postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Removing the runnable before posting keeps at most one pending poll, however often the PK
     * starts.
     */
    private void addRepeatReqLoad() {
        if (mPkBarComponent.getHandler() != null) {
            mPkBarComponent.getHandler().removeCallbacks(repeatReqLoad);
            mPkBarComponent.getHandler().postDelayed(repeatReqLoad, 1000);
        }
    }

    /**
     * Bus-triggered config requests go straight to the core, without the live and mic-link checks
     * that reqPKConfig performs.
     */
    @BusEvent
    public void onReqPKConfig(ChannelPK_OnReqChannelPk_EventArgs args) {
        MLog.info(TAG, "[xyj][onReqPKConfig][请求欢乐斗配置]");
        CoreFactory.getCore(IChannelPKCore.class).reqCrossPKGetFriendConfig(PKConstants.getNotifyId());
    }

    /**
     * A non-live user, or one whose mic-link state is 1 or 2, gets a toast and the channel PK
     * plugin is closed instead of sending the request.
     */
    public void reqPKConfig(){
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            if (CoreFactory.getCore(ILianMaiCore.class).getCurrentLianMaiState() == 2 ||
                    CoreFactory.getCore(ILianMaiCore.class).getCurrentLianMaiState() == 1) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请先结束连麦", 0).show();
                }
                PluginUtils.closeChannelPkPlugin();
            } else {
                CoreFactory.getCore(IChannelPKCore.class).reqCrossPKGetFriendConfig(PKConstants.getNotifyId());
            }
        } else {
            Toast.makeText(mContext, "请先开播", 0).show();
            PluginUtils.closeChannelPkPlugin();
        }
    }

    @Override
    public void destroy() {
        // Events are unbound first, so a notify arriving during teardown cannot restart timers or
        // reload the component.
        super.destroy();
        boolean isAnchor = ChannelpkDataCenter.isAnchor;
        MLog.info(TAG, "[xyj][dispose][销毁] isAnchor = %s", isAnchor);
        if (mPkBarComponent.isHaveLoadCompnoent()) {
            mPkBarComponent.removePkBar();
        }

        IChannelPKCore iChannelPKCore = ICoreManagerBase.getCore(IChannelPKCore.class);
        long rtopcid = iChannelPKCore.getChannelPkInfo().rtopcid;
        long rsubcid = iChannelPKCore.getChannelPkInfo().rsubcid;
        // An anchor leaving ends the link with the last opponent if the last status was 1, clears
        // PK status, and re-enables mic linking if it was on before.
        if (isAnchor) {//离开直播间如果是正在连麦状态的，断开连麦
            if (LianMaiUtils.getLastRstatus() == 1) {
                LianMaiUtils.endLianMai(rtopcid, rsubcid);
            }

            ICoreManagerBase.getCore(IPkCore.class).setPKStatue(false);
            if(ChannelpkDataCenter.isLianmaiSwitchState){
                ICoreManagerBase.getCore(ILianMaiCore.class).changeLianMaiSwitch(true);
            }
        }
        CoreFactory.getCore(IPkCore.class).setPkShowtatue(false);
        RxBus.getDefault().post(new IPKClient_onPKStop_EventArgs());
        // Both runnables are removed so that neither a delayed reset nor the reload poll runs
        // after destroy.
        if (mPkBarComponent.getHandler() != null) {
            mPkBarComponent.getHandler().removeCallbacks(resetPkShowStatus);
            mPkBarComponent.getHandler().removeCallbacks(repeatReqLoad);
        }

        LianMaiUtils.resetLianMaiMessage();
    }

    /**
     * Uses the same live and mic-link checks as reqPKConfig. It flags the start as coming from the
     * web before asking the core to begin PK.
     */
    public void reqPkGo() {
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            if (CoreFactory.getCore(ILianMaiCore.class).getCurrentLianMaiState() == 2 ||
                    CoreFactory.getCore(ILianMaiCore.class).getCurrentLianMaiState() == 1) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请先结束连麦", 0).show();
                }
                PluginUtils.closeChannelPkPlugin();
            } else {
                ChannelpkDataCenter.isFromWeb = true;
                ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKGo(null);
            }
        } else {
            Toast.makeText(mContext, "请先开播", 0).show();
            PluginUtils.closeChannelPkPlugin();
        }
    }

    /**
     * Requests the PK load and the MVP seat info for the current channel's top and sub ids.
     */
    public void reqChannelPKLoad() {
        ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKLoad();
        ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
        ICoreManagerBase.getCore(IChannelPKCore.class).reqPkMvpSeatInfo(channelInfo.topSid, channelInfo.subSid);
    }

    public void reqLuckyZoneLoad() {
        ICoreManagerBase.getCore(IChannelPKCore.class).reqPKLuckyZoneLoad();
    }

    @Deprecated
    public void reqPkGoSimple() {
        // Only live users trigger the simple-version start. It sets the shared isSimpleVer flag
        // before the request.
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            ChannelpkDataCenter.isSimpleVer = true;
            ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKGoSimpleVer();
        }
    }

    /**
     * Set on the first type 4 to 6 notify for a live user and never reset, so the quick-play match
     * is sent once per controller.
     */
    private boolean isNotifyQuickPlayMatch;

    public void showRankLevel(long curLiveuid) {
        // The bundle carries the rank page URL for the given anchor uid and a FROM value of 3, and
        // it is posted as a web component show event with code 3.
        final Bundle resBundle = ContextUtilsKt.bundleOf(new Pair[]{new Pair("URL",
                "https://rank.example/happy_fight_rank/index.html?anchorUid=" + curLiveuid),
                new Pair("FROM", 3)});
        PluginBus.INSTANCE.get().post(new ChannelPK_OnWebComponentShow_EventArgs(3, resBundle));
    }

    @Override
    public void onEventBind() {
        // This runs from the base constructor before this class's field initializers. mEventBinder
        // has no initializer, so the binder created here is kept.
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new PkBarController$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Called from destroy. The null check covers a binder that was never created.
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

}
