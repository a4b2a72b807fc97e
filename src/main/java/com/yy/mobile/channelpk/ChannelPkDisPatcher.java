/*
 * Entry point for the channel PK feature: a lazily created single instance that owns a dialog
 * component and a bar component and forwards calls to their controllers. init binds bus events,
 * builds both components on one main-thread handler and initializes ChannelpkDataCenter. unInit
 * unbinds, destroys the components and clears the shared state. The bus handlers read
 * ChannelpkDataCenter state and IChannelPKCore data to decide whether to send accept or quit
 * requests, and the stop-live and leave-channel events tear everything down through unInit. Every
 * forwarding method checks its component for null, so calls made before init or after unInit do
 * nothing.
 */
package com.yy.mobile.channelpk;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.entlive.events.IPKClient_onStopPlay_EventArgs;
import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onAnchorStopLiveResult_EventArgs;
import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onLiveEndNotify_EventArgs;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.component.PkBarComponent;
import com.yy.mobile.channelpk.component.PkDialogComponent;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.mobilelive.IMobileLiveCore;

import java.util.Map;

/**
 * 欢乐斗相关逻辑入口
 */
public class ChannelPkDisPatcher extends EmptyEventCompat{
    private static final String TAG = "[11-欢乐斗-ChannelPkDisPatcher]";
    private static ChannelPkDisPatcher sInstance;

    public static final String PLUGIN_ID = "11";
    public static final long HOTPOWER_TASK_ID = 129;

    private PkDialogComponent mDialogComponent;
    private PkBarComponent mPkBarComponent;

    /**
     * Created on the first bind and kept after unbind, so a later init reuses the same binder.
     */
    private EventBinder mEventBinder;

    /*
    * 初始化
    * */
    public void init(FragmentActivity context) {
        MLog.info(TAG, "init");
        onEventBind();
        // A single handler on the main looper is shared by both components.
        SafeDispatchHandler mMainHandler = new SafeDispatchHandler(Looper.getMainLooper());
        // With a null context the core data is not reset and both components stay null, so the
        // forwarding methods become no-ops. The data center is still initialized below.
        if (context != null) {
            CoreFactory.getCore(IChannelPKCore.class).resetData();
            mDialogComponent = new PkDialogComponent(context,mMainHandler);
            mPkBarComponent = new PkBarComponent(context,mMainHandler);
        }
        ChannelpkDataCenter.init();
    }

    public static ChannelPkDisPatcher getInstance() {
        // Created on the first call and never cleared by unInit, so the same instance is reused
        // across init and unInit cycles.
        if(sInstance == null) {
            sInstance = new ChannelPkDisPatcher();
        }
        return sInstance;
    }

    private ChannelPkDisPatcher(){
    }

    /*
    * 添加pk控件
    * */
    public void addPkComponent(ViewGroup vg) {
        if (null != mPkBarComponent) {
            mPkBarComponent.addPkComponent(vg);
        }
    }

    /*
    * 屏幕发生变化调用
    * */
    public void onOrientationChanged() {
        if (mPkBarComponent != null) {
            mPkBarComponent.onOrientationChanged();
        }
    }

    public void reqPKConfig(){
        if (mPkBarComponent != null) {
            mPkBarComponent.getController().reqPKConfig();
        }
    }
    public void reqPkGo(){
        if (mPkBarComponent != null) {
            mPkBarComponent.getController().reqPkGo();
        }
    }
    public void reqChannelPKLoad(){
        if (mPkBarComponent != null) {
            mPkBarComponent.getController().reqChannelPKLoad();
        }
    }
    public void reqLuckyZoneLoad(){
        if (mPkBarComponent != null) {
            mPkBarComponent.getController().reqLuckyZoneLoad();
        }
    }
    @Deprecated
    public void reqPkGoSimple(){
        if (mPkBarComponent != null) {
            mPkBarComponent.getController().reqPkGoSimple();
        }
    }
    public void showRankLevel(long ivuid) {
        if (mPkBarComponent != null) {
            mPkBarComponent.getController().showRankLevel(ivuid);
        }
    }

    public void addRadar(Context context, View.OnClickListener ca) {
        if (mDialogComponent != null) {
            mDialogComponent.getRaderController().addRadar(context, ca);
        }
    }
    public void removeRadar() {
        if (mDialogComponent != null) {
            mDialogComponent.getRaderController().removeRadar();
        }
    }
    public void startCountDown(int count) {
        if (mDialogComponent != null) {
            mDialogComponent.getRaderController().startCountDown(count);
        }
    }
    public void stopCountDown() {
        if (mDialogComponent != null) {
            mDialogComponent.getRaderController().stopCountDown();
        }
    }

    /*
     * 反初始化，建议在退出房间时调用
     * */
    public void unInit(){
        MLog.info(TAG, "unInit");
        // Events are unbound first, so no handler runs against components that are being
        // destroyed.
        onEventUnBind();
        if(mDialogComponent != null){
            mDialogComponent.destroy();
            mDialogComponent = null;
        }
        if(mPkBarComponent != null){
            mPkBarComponent.destroy();
            mPkBarComponent = null;
        }
        ChannelpkDataCenter.clear();
        M_One.clear();
    }

    @BusEvent(sync = true)
    public void onLiveEndNotify(IMobileLiveClient_onLiveEndNotify_EventArgs busEventArgs){
        Map<String,String> map = busEventArgs.getInfos();
        MLog.info(TAG,"onLiveEndNotify pkState=" + ChannelpkDataCenter.pkState+" type="+map);
        // Accept is sent only when pkState is 5, the logged-in user is live, the info map is
        // present and its streamToUid differs from the login uid. For example, streamToUid "1001"
        // with login uid 2002 passes, while "2002" does not.
        if(ChannelpkDataCenter.pkState == 5 && CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && map!=null
                && StringUtils.safeParseLong(map.get("streamToUid")) != LoginUtil.getUid()){
            // pkState moves to 6 before the request, so a repeated notify no longer matches the
            // state 5 check and accept is not sent twice.
            ChannelpkDataCenter.pkState = 6;
            MLog.info(TAG, "[reqChannelPKAccept");
            ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKAccept(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().iv_uid);
        }
    }

    @BusEvent(sync = true)
    public void onAnchorStopLiveResult(IMobileLiveClient_onAnchorStopLiveResult_EventArgs busEventArgs){
        MLog.info(TAG,"onAnchorStopLiveResult");
        //非简单版直接通过该事件关闭pk
        if(ChannelpkDataCenter.isAnchor && ChannelpkDataCenter.pkState == 1){
            if (CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().simpleVer!=1){
                CoreFactory.getCore(IChannelPKCore.class).reqChannelPKQuit();
            }
        }
        // Teardown runs whether or not a quit was sent.
        unInit();
    }

    @BusEvent(sync = true)
    public void onStopPlay(IPKClient_onStopPlay_EventArgs busEventArgs){
        MLog.info(TAG,"onStopPlay");
        //仅简单版通过该事件关闭pk
        if(ChannelpkDataCenter.isAnchor && ChannelpkDataCenter.pkState == 1){
            if(CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().simpleVer == 1){
                CoreFactory.getCore(IChannelPKCore.class).reqChannelPKQuitSimpleVer();
            }
        }
    }

    @BusEvent
    public void onLeaveChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs eventArgs){
        // Leaving the channel tears the feature down the same way as the anchor stopping live.
        unInit();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new ChannelPkDisPatcher$$EventBinder();
        }
        // Because of the binder's compareAndSet, calling init again without unInit does not
        // duplicate subscriptions.
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
