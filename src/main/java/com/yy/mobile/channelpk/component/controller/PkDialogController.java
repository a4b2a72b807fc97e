/*
 * Drives the channel PK dialogs from bus events. It shows toasts, posts
 * ChannelPK_OnPkDialogShow_EventArgs codes on PluginBus, updates the static flags in
 * ChannelpkDataCenter (pkState, isFromWeb, isSimpleVer) and closes the PK plugin on failures.
 * onEventBind creates the binder lazily and binds this controller, and onEventUnBind releases it.
 * onChannelPKNotify reads the current PK info from IChannelPKCore rather than from the event, so
 * the event only acts as a trigger. removeMatchView is the shared teardown: it posts code 66 to
 * both the dialog and web component events, then removes the radar. It is used on PK end, on match
 * start, on leaving the channel and in destroy.
 */
package com.yy.mobile.channelpk.component.controller;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.livebasebiz.lianmai.ILianMaiCore;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.ChannelPkDisPatcher;
import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.channelpk.PluginBus;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnChannelPKNotify_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnMatchError_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.utils.LianMaiUtils;
import com.yy.mobile.channelpk.utils.PluginUtils;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.liveapi.plugincenter.event.EntQuickPlayApi;

import java.util.Map;

import kotlin.Pair;

import org.jetbrains.anko.ContextUtilsKt;

public class PkDialogController extends BasicController {

    /**
     * Prefix for every MLog line written by this controller.
     */
    private static final String TAG = "[11-欢乐斗-PkDialogController]";

    /**
     * Created on the first onEventBind and reused on later binds, so rebinding does not allocate a
     * new binder.
     */
    private EventBinder mEventBinder;

    public PkDialogController(FragmentActivity context, SafeDispatchHandler handler) {
        super(context, handler);
    }

    /**
     * PK状态通知：根据 state / type / result 弹框或更新本地PK状态
     * result：255 失败；1、2、3 提示错误信息；0 按 state 和 type 处理
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk")
    public void onChannelPKNotify(ChannelPK_OnChannelPKNotify_EventArgs event) {
        // The state, type and result below come from the core's stored PK info. Later branches
        // call getChannelPkInfo() again for errDesc and simpleVer.
        ChannelPkNotifyInfo info = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        int stata = info.state;
        int type = info.type;
        int result = info.result;
        // Result 255 is handled only for a logged-in mobile-live user. For anyone else it skips
        // both branches and returns at the result != 0 check, so nothing happens.
        if(result == 255 && CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            //错误信息
            showTips(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().errDesc);
            // isFromWeb is cleared before the plugin is closed, so a later failure will not close
            // it again through this path.
            if (ChannelpkDataCenter.isFromWeb) {
                MLog.info(TAG, "[xyj][onChannelPKNotify][Web通知]");
                ChannelpkDataCenter.isFromWeb = false;
                PluginUtils.closeChannelPkPlugin();
            }
            //简版时通知匹配失败并关闭插件
            if (ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().simpleVer == 1) {
                if(CoreApiManager.getInstance().getApi(EntQuickPlayApi.class)!=null){
                    CoreApiManager.getInstance().getApi(EntQuickPlayApi.class).onQuickPlayMatch("11", false);
                }
                PluginUtils.closeChannelPkPlugin();
            }
            return;
        }
        else if (result == 1 || result == 2 || result == 3) {
            if(CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                String tips = "";
                if(!FP.empty(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().errDesc)){
                    tips = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().errDesc;
                }
                PluginBus.INSTANCE.get().post(new ChannelPK_OnPkDialogShow_EventArgs(5,
                        ContextUtilsKt.bundleOf(new Pair("BUNDLE_TIP", tips))));
                MLog.info(TAG, "[xyj][onChannelPKNotify]result=" + result);
                LianMaiUtils.recoverLianMaiAndState();
            }
            return;
        }

        // Any other non-zero result, for example 4, is ignored entirely.
        if (result != 0) {
            return;
        }

        // Every state branch below can end in removeMatchView, which dereferences
        // ChannelPkDisPatcher.getInstance(), so a null dispatcher stops processing here.
        if(ChannelPkDisPatcher.getInstance() == null){
            MLog.info(TAG, "[xyj][onChannelPKNotify][数据空]");
            return;
        }
        // Only states 0 and 1 are acted on; every other state falls through to default and is
        // ignored.
        switch (stata) {
            case 0://结束
                if (ChannelpkDataCenter.isAnchor) {
                    removeMatchView();
                }
                break;
            case 1:
                if (type == 1) {
                    if(CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                        // pkState is set to 1 before the simpleVer check, so in the simple version
                        // the state is still recorded even though no dialog code 2 is posted.
                        ChannelpkDataCenter.pkState = 1;
                        if (ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().simpleVer == 1) {
                            return;
                        }
                        PluginBus.INSTANCE.get().post(new ChannelPK_OnPkDialogShow_EventArgs(2, ContextUtilsKt.bundleOf()));
                    }
                } else if (type == 4||type == 5||type == 6) {
                    //关闭原来连麦
                    if (CoreFactory.getCore(ILianMaiCore.class).getCurrentLianMaiState() == 2
                            || CoreFactory.getCore(ILianMaiCore.class).getCurrentLianMaiState() == 1) {
                        // The LianMai cancel runs on every notify of types 4 to 6 while the
                        // LianMai state is 1 or 2, not just the first.
                        MLog.info(TAG, "[xyj][onChannelPKNotify][关闭连麦]");
                        CoreFactory.getCore(ILianMaiCore.class).cancelLianMaiByInviter();
                    }
                    // The pkState check makes the switch to 2 and the anchor's view removal happen
                    // once: a second type-4 notify finds pkState already 2 and skips this block.
                    if (ChannelpkDataCenter.pkState != 2) {//保证只执行一次，不能是pk中
                        ChannelpkDataCenter.pkState = 2;
                        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//主播
                            removeMatchView();
                        }
                    }
                }else if (type == 2) {
                    if(CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                        // For type 2 a live user gets dialog code 7 and pkState becomes 4; other
                        // users are unaffected.
                        PluginBus.INSTANCE.get().post(new ChannelPK_OnPkDialogShow_EventArgs(7, ContextUtilsKt.bundleOf()));
                        ChannelpkDataCenter.pkState = 4;
                    }
                } else if (type == 3) {
                    // showBeInvitedDialog applies its own user, uid, timer and pkState checks.
                    showBeInvitedDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 超时错误
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk",sync = false)
    public void onMatchError(ChannelPK_OnMatchError_EventArgs event) {
        // The toast always shows. Because of the else-if, when isFromWeb and isSimpleVer are both
        // true only isFromWeb is cleared, and isSimpleVer stays true for the next error.
        showTips("请求超时，请检查网络");
        if (ChannelpkDataCenter.isFromWeb) {
            MLog.info(TAG, "[xyj][onChannelPKNotify][请求超时，请检查网络]");
            ChannelpkDataCenter.isFromWeb = false;
            PluginUtils.closeChannelPkPlugin();
        }
        //匹配出错关闭插件
        else if(ChannelpkDataCenter.isSimpleVer){
            ChannelpkDataCenter.isSimpleVer = false;
            if(CoreApiManager.getInstance().getApi(EntQuickPlayApi.class)!=null){
                CoreApiManager.getInstance().getApi(EntQuickPlayApi.class).onQuickPlayMatch("11", false);
            }
            PluginUtils.closeChannelPkPlugin();
        }
    }

    /**
     * 获取连麦玩法配置信息成功
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk")
    public void onPCrossPKGetFriendConfigRsp(ChannelPK_OnPCrossPKGetFriendConfigRsp_EventArgs event) {
        int total_count = event.getTotal_count();
        int is_open_fripk = event.is_open_fripk();
        Map<String, String> extendInfo = event.getExtendInfo();
        long multiPlayPluginId = StringUtils.safeParseLong(extendInfo.get("multiPlayPluginId"));
        String multiPlayText = extendInfo.get("multiPlayText");
        String multiPlayUrl = extendInfo.get("multiPlayUrl");
        String multiPlayCloseDesc = extendInfo.get("multiPlayCloseDesc");
        String forceOpen = extendInfo.get("forceOpen");
        String openStat = extendInfo.get("openStat");

        //判断玩法插件是否可玩
        if (!PluginUtils.INSTANCE.isPluginOwPlayable(multiPlayPluginId)) { //不可玩
            MLog.info(TAG, "onPCrossPKGetFriendConfigRsp multiPlayPlugin is not playable");
            multiPlayText = "";
            multiPlayUrl = "";
            multiPlayCloseDesc = "";
            forceOpen = "";
            openStat = "";
        }

        MLog.info(TAG, "[xyj][onPCrossPKGetFriendConfigRsp][配置信息]extendInfo=" + extendInfo);

        // The config is stored before dialog code 1 is posted with all eight bundle entries.
        ChannelPkAnchorConfig.setData(extendInfo);
        PluginBus.INSTANCE.get().post(new ChannelPK_OnPkDialogShow_EventArgs(1, ContextUtilsKt.bundleOf(
                new Pair("BUNDLE_TOTAL_COUNT", total_count),
                new Pair("BUNDLE_IS_OPEN_FRIPK", is_open_fripk),
                new Pair("BUNDLE_SPECIAL_PLAY_TEXT", multiPlayText),
                new Pair("BUNDLE_SPECIAL_PLAY_WEB_URL", multiPlayUrl),
                new Pair("BUNDLE_MULTIPLAYCLOSEDESC", multiPlayCloseDesc),
                new Pair("BUNDLE_FORCEOPEN", forceOpen),
                new Pair("BUNDLE_OPENSTAT", openStat),
                new Pair("BUNDLE_MULTIPLAYPLUGINID", multiPlayPluginId)
        )));
    }

    /**
     * 获取连麦玩法配置信息失败
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk")
    public void onPCrossPKGetFriendConfigRspError(ChannelPK_OnPCrossPKGetFriendConfigRspError_EventArgs event) {
        MLog.info(TAG, "[xyj][onPCrossPKGetFriendConfigRspError][请求超时，请重新打开插件]");
        showTips("请求超时，请重新打开插件");
        // The dispatcher is uninitialised before the plugin closes, unlike the timeout path in
        // onMatchError, which only closes the plugin.
        ChannelPkDisPatcher.getInstance().unInit();
        PluginUtils.closeChannelPkPlugin();
    }

    private void showBeInvitedDialog() {
        // The invite dialog requires a live user and an inviting uid greater than 0. It also needs
        // remaining seconds above 0 and a pkState other than 5 or 6. Setting pkState to 5 means a
        // second type-3 notify, arriving while pkState is 5, does not post code 6 again.
        if(CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() &&
                CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().iv_uid>0){
            int iv_left_sec = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().iv_left_sec;
            if(iv_left_sec>0 && ChannelpkDataCenter.pkState != 6 && ChannelpkDataCenter.pkState != 5) {
                ChannelpkDataCenter.pkState = 5;//弹窗中
                PluginBus.INSTANCE.get().post(new ChannelPK_OnPkDialogShow_EventArgs(6, ContextUtilsKt.bundleOf()));
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // This check must run before pkState is overwritten with 3 below. Quick-play end is
        // reported only for a simple-version live user whose pkState is still 2.
        if(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().simpleVer == 1
                && CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()
                && ChannelpkDataCenter.pkState == 2) {
            MLog.info(TAG, "[xyj][dispose][简版欢乐斗结束]");
            if(CoreApiManager.getInstance().getApi(EntQuickPlayApi.class)!=null){
                CoreApiManager.getInstance().getApi(EntQuickPlayApi.class).onQuickPlayEnd();
            }
        }
        ChannelpkDataCenter.pkState = 3; //PK结束状态
        // Unlike onLeaveChannel, destroy removes the match views only when isAnchor is set.
        if (ChannelpkDataCenter.isAnchor) {
            removeMatchView();
        }
    }

    public void showTips(String tips){
        // When mContext is null the tip is dropped silently; 0 is passed as the duration argument.
        if(mContext!=null) {
            Toast.makeText(mContext, tips, 0).show();
        }
    }

    //离开频道需要移除dialog
    @BusEvent
    public void onLeaveChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs event) {
        // Views are removed whenever the user leaves the channel, with no anchor or pkState check.
        removeMatchView();
    }

    public void removeMatchView() {
        // Dialogs are dismissed through bus events first, then the dispatcher's radar is removed
        // directly.
        removeAllDialog();
        ChannelPkDisPatcher.getInstance().removeRadar();
    }

    private void removeAllDialog(){
        // The same code 66 goes to both the dialog event and the web component event, so both
        // kinds of view get it.
        PluginBus.INSTANCE.get().post(new ChannelPK_OnPkDialogShow_EventArgs(66, ContextUtilsKt.bundleOf()));
        PluginBus.INSTANCE.get().post(new ChannelPK_OnWebComponentShow_EventArgs(66,ContextUtilsKt.bundleOf()));
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new PkDialogController$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The null check makes onEventUnBind a no-op if the controller was never bound.
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
