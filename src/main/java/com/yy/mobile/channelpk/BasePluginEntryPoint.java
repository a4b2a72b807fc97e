/*
 * Serves as the plugin's single entry point for the host plugin manager. initialize stores the
 * manager and queues a ParallelInit step. That step registers the Darts factories, then creates
 * core instances, runs the skin test check and starts pre-downloads, notifying the optional
 * listener before and after Darts setup and at the end. mainEntry routes host intents by action
 * and task id: parkour intents go to ParkourActionDispatcher, start and close actions open or tear
 * down channel PK, lucky zone or gift PK, and PK_VIEW_LIVE forwards view lifecycle events to
 * ChannelPkDisPatcher.
 */
package com.yy.mobile.channelpk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.main.kinds.Kinds;
import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.android.small.pluginbase.IPluginManager;
import com.yy.android.sniper.annotation.trace.TraceClass;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.apt.darts.channelpk$$$DartsFactory$$$proxy;
import com.yy.android.sniper.apt.darts.coremodule$$$DartsFactory$$$proxy;
import com.yy.android.sniper.apt.darts.creategiftpk$$$DartsFactory$$$proxy;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.core.IPKAnswerCore;
import com.yy.mobile.channelpk.coremodule.core.IPkSportCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.parkour.ParkourActionDispatcher;
import com.yy.mobile.channelpk.predownload.PreDownloadMgr;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.EarningSatelliteUtils;
import com.yy.mobile.channelpk.utils.PluginUtils;
import com.yy.mobile.creategiftpk.Utils;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.creategiftpk.ui.GiftPkCreateComponent;
import com.yy.mobile.liveapi.revenue.IRevenueActApi;
import com.yy.mobile.plugin.PluginEntryPointActionStepListener;
import com.yy.mobile.plugin.PluginEntryPointActionStepListenerAdapter;
import com.yy.mobile.start.InitStep;
import com.yy.mobile.start.ParallelInit;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * @title 11-欢乐斗
 * @descrip PluginEntryPoint
 *
 */
@TraceClass
public enum BasePluginEntryPoint implements IPluginEntryPoint {

    /**
     * As an enum singleton, this one constant holds the per-process state, mPluginManager and
     * listener, that the methods below share.
     */
    INSTANCE;

    private static final String TAG = "[11-欢乐斗-PluginEntryPoint]";

    ///////////////////////////////////////
    // constants
    public static final String PLUGINCENTER_PLUGIN_CLOSE = "PLUGINCENTER_PLUGIN_CLOSE";
    /**
     * The value is the literal action string compared in mainEntry, so its spelling must match
     * what callers put in the intent.
     */
    public static final String PLUGINCNETER_PLUGIN_START = "PLUGINCNETER_PLUGIN_START";
    public static final String PLUGINCENTER_PLUGIN_PAYLOAD = "PLUGINCNETER_PAYLOAD_INFO";
    private static final String PK_VIEW_LIVE = "PK_VIEW_LIVE";

    /**
     * An extend bundle whose business_id value equals random_pk takes the random match branch in
     * startChannelPk.
     */
    private final static String TAG_BUSINESS_ID = "business_id";
    private final static String RANDOM_BUSINESS_ID = "random_pk";

    /**
     * 从插件中心启动的欢乐斗
     */
    public static final long CHANNEL_PK_TASK_ID = 104;
    /**
     * 从插件中心启动的惊喜区
     */
    public static final long LUCKY_ZONE_TASK_ID = 125;

    /**
     * 在线跑酷
     */
    public static final long PARKOUR_TASK_ID = 154;

    ///////////////////////////////////////
    // fields
    private IPluginManager mPluginManager;

    @Override
    public void initialize(IPluginManager pluginManager) {
        mPluginManager = pluginManager;
        // Apart from storing the manager, no work happens in initialize itself. All setup runs
        // later, when ParallelInit executes this step.
        ParallelInit.INSTANCE.addStep(new InitStep() {

            @NotNull
            @Override
            public String getDescription() {
                return "plugin_channelpk_init";
            }

            @NotNull
            @Override
            public String getPluginDomain() {
                return BasePluginEntryPoint.class.getName();
            }

            @Override
            public void doAction() {
                // Runs before any listener callback or Darts setup, and its return value is
                // discarded.
                PluginBus.INSTANCE.get();

                // listener is read when the step runs, not when initialize is called, so a
                // setListener call made in between still takes effect.
                if(listener != null){
                    listener.beforeDartsInitialize();
                }

                // dartsInitialize runs before init(), so the Darts factories are registered by the
                // time init requests cores from CoreFactory.
                dartsInitialize();

                if(listener != null){
                    listener.afterDartsInitialize();
                }

                init();
                MLog.info(TAG, "initialize channelPk");

                if(listener != null){
                    listener.onDoActionFinish();
                }
            }
        });
    }

    private void init() {
        // Registers this build's Kinds feature names taken from
        // BuildConfig.KINDS_INJECT_NAME_ARRAY.
        Kinds.addFeatureMap(BuildConfig.KINDS_INJECT_NAME_ARRAY);

        // 提前创建各核心实例
        CoreFactory.getCore(IPKAnswerCore.class);

        CoreFactory.getCore(IGiftPkCore.class);

        CoreFactory.getCore(IPkSportCore.class);

        //皮肤UI实验
        boolean uiAbHit = AbTestUtils.skinHit();
        // The skin test result is only logged here and is not stored.
        MLog.info(TAG, "SkinUIABTest Hit: %b", uiAbHit);

        // Pre-download starts last, after the cores have been requested.
        PreDownloadMgr.INSTANCE.preStart();
    }

    @SuppressLint("CheckResult")
    @Override
    public void mainEntry(Intent intent, Activity activity, ViewGroup parentView) {
        String action = intent.getAction();
        String pluginId = intent.getStringExtra("pluginid");
        // taskid defaults to 0 when it is missing, and 0 matches none of the task ids below. Such
        // intents can therefore act only through PK_VIEW_LIVE or CLOSE_GIFT_PK, the two branches
        // that ignore taskId.
        long taskId = intent.getLongExtra("taskid", 0);
        MLog.info(TAG, "mainEntry : action = " + action + " pluginId = " + pluginId + " taskId = " + taskId);

        // A null action returns before the parkour check, so parkour intents also need an action.
        if (action == null) {
            return;
        }
        // 跑酷相关的事件由ParkourActionDispatcher进行分发
        if (PARKOUR_TASK_ID == taskId) {
            // The parkour check comes before the action switch, so every parkour action, start and
            // close included, bypasses the handling below.
            ParkourActionDispatcher.INSTANCE.dispatchAction(action, intent, activity, parentView);
            return;
        }

        if (action.equals(PLUGINCNETER_PLUGIN_START)) {
            if (activity == null) {
                MLog.error(TAG, "activity is null return ");
                return;
            }

            if (taskId == CHANNEL_PK_TASK_ID) {
                startChannelPk(intent, activity);

            } else if (taskId == LUCKY_ZONE_TASK_ID) {
                // Lucky zone resets the dispatcher with unInit and then init on the UI thread
                // before requesting the load. The activity must be a FragmentActivity because of
                // the cast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChannelPkDisPatcher.getInstance().unInit();
                        ChannelPkDisPatcher.getInstance().init((FragmentActivity) activity);

                        ChannelPkDisPatcher.getInstance().reqLuckyZoneLoad();
                    }
                });

            } else if (taskId == 101L) {  // 礼物pk入口
                startGiftPk(intent, activity);
            }

        } else if (action.equals(PLUGINCENTER_PLUGIN_CLOSE)) {

            if (taskId == CHANNEL_PK_TASK_ID) {
                // Only the channel PK close reports final tickets, after the dispatcher teardown
                // is queued. Lucky zone close skips the report.
                closePlugin(activity);
                reportTicks();

            } else if (taskId == LUCKY_ZONE_TASK_ID) {
                closePlugin(activity);

            } else if (taskId == 101L) {  // 礼物pk入口
                // Fragment removal has to happen on the main thread. It is called directly when
                // the current thread is already the main thread; otherwise a one-item Observable
                // observed on AndroidSchedulers.mainThread() posts it there.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    Utils.removeComponent(activity, ((FragmentActivity) activity).getSupportFragmentManager(), "gift_pk", false);
                } else {
                    Observable.just(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(@NonNull Integer integer) {
                                    Utils.removeComponent(activity, ((FragmentActivity) activity).getSupportFragmentManager(), "gift_pk", false);
                                }
                            });
                }
            }
        } else if (action.equals(PK_VIEW_LIVE)) {
            String key = intent.getStringExtra("VIEW_LIFE_FUNCTION_NAME_KET");

            // A non-null parentView takes priority: the PK component is attached and the lifecycle
            // key is ignored. With no parentView, only the onDestroy and onOrientationChanged keys
            // act, and any other key does nothing.
            if (parentView != null) {
                MLog.info(TAG, "PK_VIEW_LIVE : add parentView");
                // PK_MODULE_TYPE is copied into the static M_One.newModel before the component is
                // added, and it defaults to 0 when absent.
                M_One.newModel = intent.getIntExtra("PK_MODULE_TYPE", 0);
                ChannelPkDisPatcher.getInstance().addPkComponent(parentView);
            } else if ("onDestroy".equals(key)) {
                MLog.info(TAG, "PK_VIEW_LIVE : onDestroy");
                ChannelPkDisPatcher.getInstance().unInit();
            } else if ("onOrientationChanged".equals(key)) {
                MLog.info(TAG, "PK_VIEW_LIVE : onOrientationChanged");
                ChannelPkDisPatcher.getInstance().onOrientationChanged();
            }
        } else if ("CLOSE_GIFT_PK".equals(action)) {
            // GIFT_PK_STATE defaults to 1 when absent and is passed unchanged to reqMobGiftPkStop.
            int pking = intent.getIntExtra("GIFT_PK_STATE", 1);
            ICoreManagerBase.getCore(IGiftPkCore.class).reqMobGiftPkStop(pking);
        }
    }

    @Override
    public void terminate(IPluginManager pluginManager) {
        // Only the manager reference is dropped; dispatcher state, cores and Darts registrations
        // are not touched here.
        mPluginManager = null;
    }

    public void dartsInitialize() {
        // The channelpk factory is the one that registers IParkourCore. If a listener is set, it
        // can return a different array, and DartsApi.init receives whatever comes back.
        DartsFactory[] dartsFactories = new DartsFactory[]{
                new coremodule$$$DartsFactory$$$proxy(),
                new channelpk$$$DartsFactory$$$proxy(),
                new creategiftpk$$$DartsFactory$$$proxy(),
        };

        if(listener != null){
            dartsFactories = listener.interceptDartsInitialize(dartsFactories);
        }
        DartsApi.init(dartsFactories);
    }

    @Override
    public IPluginManager pluginManager() {
        return mPluginManager;
    }

    ///////////////////////////////////////
    // methods
    private void startChannelPk(Intent intent, @NotNull final Activity activity) {
        boolean positive = intent.getBooleanExtra("positive", false);
        Bundle extendBundle = intent.getBundleExtra("extend");

        // IPkSportCore is initialized on every channel PK start, before any UI work, and is
        // skipped only when CoreFactory returns null.
        final IPkSportCore iPkSportCore = CoreFactory.getCore(IPkSportCore.class);
        if(null != iPkSportCore) {
            iPkSportCore.init();
        }

        // The random match branch needs a non-null business_id value whenever the key is present.
        // It ignores positive and msgtype, and after the reset it goes straight to reqPkGo.
        if (extendBundle != null && extendBundle.containsKey(TAG_BUSINESS_ID) && extendBundle.getString(TAG_BUSINESS_ID).equals(RANDOM_BUSINESS_ID)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 先unInit
                    ChannelPkDisPatcher.getInstance().unInit();
                    ChannelPkDisPatcher.getInstance().init((FragmentActivity) activity);

                    CoreApiManager.getInstance().getApi(PluginCenterApi.class).loadingFinish();
                    ChannelPkDisPatcher.getInstance().reqPkGo();
                    setLiveRoomChannelBg();
                }
            });
        } else {

            // msgtype carries sMaxType and sMinType. When msgtype is absent, both stay empty
            // strings.
            HashMap msgType = (HashMap) intent.getSerializableExtra("msgtype");
            String sMaxType = "";
            String sMinType = "";
            if (msgType != null) {
                sMaxType = StringUtils.objectToString(msgType.get("sMaxType"));
                sMinType = StringUtils.objectToString(msgType.get("sMinType"));
                MLog.debug(TAG, "sMaxType:" + sMaxType);
                MLog.debug(TAG, "sMinType:" + sMinType);
            }
            // These values are copied into finals so the anonymous Runnable can capture them.
            final String finalSMaxType = sMaxType;
            final String finalSMinType = sMinType;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A positive start always resets the dispatcher and requests the PK config,
                    // whatever msgtype holds.
                    if (positive) {
                        // 先unInit
                        ChannelPkDisPatcher.getInstance().unInit();
                        ChannelPkDisPatcher.getInstance().init((FragmentActivity) activity);

                        CoreApiManager.getInstance().getApi(PluginCenterApi.class).loadingFinish();

                        ChannelPkDisPatcher.getInstance().reqPKConfig();
                        HiidoController.h_0001();

                    } else {
                        // With pkState equal to 4, a non-positive start does nothing. There is no
                        // reset and no load, and the early return also skips setLiveRoomChannelBg.
                        if (ChannelPkDisPatcher.getInstance() != null && ChannelpkDataCenter.pkState == 4) {
                            MLog.info(TAG, "start pkState" + ChannelpkDataCenter.pkState);
                            return;
                        } else {
                            // 先unInit
                            ChannelPkDisPatcher.getInstance().unInit();
                            ChannelPkDisPatcher.getInstance().init((FragmentActivity) activity);

                            // If the max type is CHANNEL_PK_MAX and the min type is
                            // CHANNEL_PK_NOTIFY_MIN, the dispatcher is reset but no load is
                            // requested and the background is not set. Any other pair goes on to
                            // reqChannelPKLoad.
                            if (finalSMaxType.equals(ChannelPKProtocol.MsgMaxType.CHANNEL_PK_MAX.toString()) && finalSMinType.equals(ChannelPKProtocol.MsgMinType.CHANNEL_PK_NOTIFY_MIN.toString())) {
                                MLog.info(TAG, "[zs] first load pk broadcast");
                                return;
                            } else {
                                ChannelPkDisPatcher.getInstance().reqChannelPKLoad();
                            }
                        }

                    }
                    // This line is reached only on paths that did not return: positive starts and
                    // non-notify loads.
                    setLiveRoomChannelBg();
                }
            });
        }
        // The start event is posted on the calling thread for every start, without waiting for the
        // queued UI Runnable to run.
        EarningSatelliteUtils.postSatelliteEarningOnly("ysfn_hp_pk_start", null);
    }

    /**
     * 设置直播间的PK背景
     */
    private void setLiveRoomChannelBg() {
        boolean isEnable = AbTestUtils.isEnable();
        MLog.info(TAG, "#setLiveRoomChannelBg isEnable = %s", isEnable);
        // The AB flag is read fresh on each call and applied before setLiveRoomBg(6).
        CoreApiManager.getInstance().getApi(ILiveRoomBgApi.class).setABtest(isEnable);
        CoreApiManager.getInstance().getApi(ILiveRoomBgApi.class).setLiveRoomBg(6);

    }

    @SuppressLint("CheckResult")
    private void startGiftPk(Intent intent, final Activity activity) {
        boolean positive = intent.getBooleanExtra("positive", false);
        if (positive) {

            //麦上无人
            if (ChannelApi.Factory.get().getCurrentTopMicId() == 0L) {
                SingleToastUtil.showToast(activity.getApplicationContext(), "当前麦上无人!");
                PluginUtils.closeGiftPkPlugin();
                return;
            }

            PluginCenterApi pluginCenterApi = CoreApiManager.getInstance().getApi(PluginCenterApi.class);
            if (pluginCenterApi != null) {
                // Without the rights, the plugin closes after a toast. A null PluginCenterApi only
                // logs a message and leaves the plugin open.
                if (pluginCenterApi.getOwRights()) {
                    // The existing-PK check and the popup both run on the main thread, and errors
                    // go to RxUtils.errorConsumer.
                    Observable.just(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(@NonNull Integer integer) {
                                    // 判断是否已有礼物PK。存在给出提示，不存在则弹出组件
                                    IRevenueActApi giftPkApi = CoreApiManager.getInstance().getApi(IRevenueActApi.class);
                                    if (null != giftPkApi && giftPkApi.isExistPkAct()) {
                                        SingleToastUtil.showToast(activity.getApplicationContext(), "正在进行礼物pk");
                                        MLog.info(TAG, "[xyj][accept][正在进行礼物PK]");
                                        PluginUtils.closeGiftPkPlugin();
                                    } else {
                                        Utils.showPopupComponent(activity, ((FragmentActivity) activity).getSupportFragmentManager(), null, GiftPkCreateComponent.class, "gift_pk");
                                    }
                                }
                            }, RxUtils.errorConsumer(TAG));
                } else {
                    SingleToastUtil.showToast(activity.getApplicationContext(), "没有权限!");
                    PluginUtils.closeGiftPkPlugin();
                }
            } else {
                MLog.info(TAG, "直播间插件未加载！");
            }
        } else {
            MLog.info(TAG, "startGiftPk positive = " + positive);
            PluginUtils.closeGiftPkPlugin();
        }
    }

    /**
     * 上报欢乐斗结束的票
     */
    private void reportTicks() {
        // If the core or the info is missing, both ticket counts stay 0, and the end event is
        // still posted with 0 and 0.
        IChannelPKCore channelPkCore = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo info = null;

        if (channelPkCore != null) {
            info = channelPkCore.getChannelPkInfo();
        }

        long curUserTick = 0;
        long otherTick = 0;

        if (info != null) {
            // lnum is reported as the current channel's tickets and rnum as the other side's.
            curUserTick = info.lnum;
            otherTick = info.rnum;
        }
        Map<String, String> extendTrackEventMap = new HashMap<>();
        extendTrackEventMap.put("cur_sid_ticket", String.valueOf(curUserTick));
        extendTrackEventMap.put("another_sid_ticket", String.valueOf(otherTick));
        EarningSatelliteUtils.postSatelliteEarningOnly("ysfn_hp_pk_end", extendTrackEventMap);
    }

    private void closePlugin(Activity activity) {
        MLog.info(TAG, "closePlugin");
        // The background reset comes before the null check, so it runs even when activity is null.
        CoreApiManager.getInstance().getApi(ILiveRoomBgApi.class).reset();
        if (activity == null) {
            MLog.error(TAG, "close plugin but activity is null");
            return;
        }
        // Dispatcher teardown is posted to the UI thread, so it may run after closePlugin has
        // returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelPkDisPatcher.getInstance().unInit();
            }
        });
    }

    /**
     * These hooks are optional. While the field is null, the init step and dartsInitialize run
     * with no callbacks or interception, and setListener accepts only the adapter type.
     */
    private PluginEntryPointActionStepListener listener = null;
    public void setListener(@NotNull PluginEntryPointActionStepListenerAdapter pluginListener) {
        listener = pluginListener;
    }
}
