/*
 * Builds the PK bar inside a host ViewGroup, keeps it positioned, and forwards PK lifecycle calls
 * to a PKModuleManager. The constructor creates a PkBarController and records the screen's short
 * and long sides, and the base constructor binds bus events. addPkComponent then inflates the
 * layout, creates the module manager, lays out the bar and asks the controller to update its
 * state. The bar's width and top margin are recomputed on orientation change, on video
 * aspect-ratio change and on chat-input toggles. Mode-switch events from the plugin bus flip
 * static flags in M_One and add or remove modules; destroy unbinds events and tears down the
 * controller and the manager.
 */
package com.yy.mobile.channelpk.component;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.duowan.mobile.livebasebiz.event.IChatEmotionClient_onChatInputSwitch_EventArgs;
import com.duowan.mobile.livebasebiz.privatechat.IChatEmotionCore;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.component.controller.PkBarController;
import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAnswer_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAtmosphere_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnGrabBear_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnSport_ModelSwitch_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPk_OnAtmosphere_Unmount_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.manager.module.PKModuleManager;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.channelpk.utils.ViewUtils;
import com.yy.mobile.liveapi.container.action.VideoCompnoentRateChangeAction;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.liveapi.reqaction.MoveTabReqAction;

public class PkBarComponent extends BasicComponent {

    public PkBarController getController() {
        return mController;
    }

    private PkBarController mController;

    public PkBarComponent(FragmentActivity context, SafeDispatchHandler handler) {
        super(context, handler);
        // The controller is created only after super() returns, so it does not exist yet while the
        // base constructor binds events.
        mController = new PkBarController(this, context, handler);
        // Uses the application context for inflation, so inflated views do not take the activity's
        // theme from this inflater.
        inflater = LayoutInflater.from(context.getApplicationContext());

        if (mContext != null) {
            dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The short side goes to screenWith and the long side to screenHeight, so the values
            // do not depend on the current orientation. For example, a 1920x1080 or a 1080x1920
            // display both give 1080 and 1920.
            screenWith = Math.min(dm.widthPixels, dm.heightPixels);
            screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        }
        // A density of zero is taken to mean ScreenUtil has not been set up yet, so it is
        // initialised with the activity.
        if (ScreenUtil.getInstance().getDensity() == 0 && mContext != null) {
            ScreenUtil.getInstance().init(mContext);
        }

        if (M_One.isNew()) {
            MLog.info(TAG, "[xyj][PkBarComponent][新版直播间]");
        } else {
            MLog.info(TAG, "[xyj][PkBarComponent][旧版直播间]");
        }

    }

    private static final String TAG = "[11-欢乐斗-PkBarComponent]";

    /**
     * Host container passed to addPkComponent. Its children are replaced by the inflated layout.
     */
    protected ViewGroup pkRootView;
    /**
     * Non-null once the layout is inflated. This is what initView and isHaveLoadCompnoent test.
     */
    protected View pkComponentView;
    protected RelativeLayout pkBar;
    protected RelativeLayout mPkBarBg;
    protected LayoutInflater inflater;
    private DisplayMetrics dm;
    protected int screenWith;
    protected int screenHeight;
    private PKModuleManager moduleManager;
    /**
     * Video aspect ratio cached when the component is initialised. It is used as the divisor for
     * the portrait top margin and is compared against incoming rate changes.
     */
    private float mRatio;
    /**
     * When true, destroy resets it and dispatches MoveTabReqAction(0).
     */
    private boolean isMoveTab;

    /**
     * The root is stored even when mContext is null; inflation is then skipped, but the controller
     * still updates its state.
     */
    public void addPkComponent(ViewGroup viewGroup) {
        pkRootView = viewGroup;
        if (mContext != null) {
            initComponent();
        }
        mController.updateState();
    }

    /**
     * Clears the host and the inflated view so that a later addPkComponent inflates again.
     * moduleManager is kept, so a later add reuses the existing manager rather than creating one.
     */
    public void removePkBar() {
        if (pkRootView != null) {
            pkRootView.removeAllViews();
        }
        pkRootView = null;
        pkComponentView = null;
    }

    /**
     * The order matters: the ratio must be read before layout, the view must exist before the
     * manager is created with it, and positioning reads pkBar and mRatio.
     */
    private void initComponent() {

        if (pkRootView == null) {
            return;
        }
        mRatio = VideoUtils.getRatio();
        initView();
        initManager();
        onOrientationChanged();
    }

    private void initView() {
        // Inflates only once per view. Calling initComponent again only re-reads the ratio and
        // re-lays out the bar.
        if (pkComponentView == null && pkRootView != null) {
            pkRootView.removeAllViews();
            // With attachToRoot true, inflate returns pkRootView itself, so pkComponentView is the
            // host and later findViewById calls search the whole host.
            pkComponentView = inflater.inflate(R.layout.layout_pk_nor_pkcomponent, pkRootView, true);
            pkBar = pkComponentView.findViewById(R.id.pk_layout);

            initPkBarBackground();
        }
    }

    /**
     * Uses the server-configured background URL when the PK info carries one. Otherwise it uses
     * the default drawable, which also serves as the placeholder while the image loads.
     */
    private void initPkBarBackground() {

        mPkBarBg = pkComponentView.findViewById(R.id.module_pk_bar_bg);
        ChannelPkNotifyInfo pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        if (isConfigPkBarBg(pkInfo)) {

            SimpleTarget<Drawable> imageTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // setBackground exists only from API 16, so older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mPkBarBg.setBackground(resource);
                    } else {
                        mPkBarBg.setBackgroundDrawable(resource);
                    }
                }
            };

            RequestOptions options = new RequestOptions()
                    .placeholder(getPkBarBgRes());
            // Glide.with(mContext) ties the request to the activity's lifecycle.
            Glide.with(mContext).load(pkInfo.pkBarBgUrl).apply(options)
                    .into(imageTarget);

            MLog.info(TAG, "pkInfo.pkBarBgUrl" + pkInfo.pkBarBgUrl);
        } else {
            mPkBarBg.setBackgroundResource(getPkBarBgRes());
        }
    }

    private int getPkBarBgRes() {
        // The AB-test result picks between the two default bar skins.
        if (AbTestUtils.skinHit()) {
            return R.drawable.bkg_pk_mvp_seat2;
        }
        return R.drawable.bkg_pk_mvp_seat;
    }

    private boolean isConfigPkBarBg(ChannelPkNotifyInfo pkInfo) {
        return pkInfo != null && !StringUtils.isEmpty(pkInfo.pkBarBgUrl);
    }

    private void initManager() {
        // The manager is created only once. attach must precede create, which needs the inflated
        // view.
        if (moduleManager == null) {
            moduleManager = new PKModuleManager();
            moduleManager.attach(mContext);
            moduleManager.create(pkComponentView);
        }
    }

    /**
     * The forwarding methods below do nothing until initManager has run.
     */
    public void onPkNotify() {
        if (moduleManager != null) {
            moduleManager.onPkNotify();
        }
    }

    public void onPkStart() {
        if (moduleManager != null) {
            moduleManager.onPkStart();
        }
    }

    public void onPkGoing() {
        if (moduleManager != null) {
            moduleManager.onPkGoing();
        }
    }


    public void onPkEnd() {
        if (moduleManager != null) {
            moduleManager.onPkEnd();
        }
    }

    public void switchModel() {
        if (moduleManager != null) {
            moduleManager.switchModel();
        }
    }

    public void onOrientationChanged() {
        MLog.info(TAG, "onOrientationChanged");
        // Returns early until addPkComponent has supplied a host. The manager is told the
        // orientation before the bar is moved.
        if (pkRootView == null) {
            return;
        }

        if (moduleManager != null) {
            moduleManager.onOrientationChanged(isLandScape());
        }
        onPkBarPositionChanged();
    }

    /**
     * Reads pkBar, which initView sets. The change takes effect only once the modified params are
     * set back on the view.
     */
    private void onPkBarPositionChanged() {

        RelativeLayout.LayoutParams pkBarParams = (RelativeLayout.LayoutParams) pkBar.getLayoutParams();
        if (pkBarParams != null) {
            MLog.info(TAG, "onPkBarPositionChanged");
            changeLayoutParams(pkBarParams);
            pkBar.setLayoutParams(pkBarParams);
        }
    }

    /**
     * Portrait: the bar spans the short side and sits below the video, whose height is screenWith
     * / mRatio. For example, 1080 / 1.5 = 720 before the header and bar constants are applied, and
     * the int cast truncates any fraction.
     */
    private void changeLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if (!isLandScape()) {
            MLog.info(TAG, "changeLayoutParams, landscape = false");
            layoutParams.width = screenWith;
            layoutParams.topMargin = (int) (screenWith / mRatio) +
                    PKConstants.SIZE.VIDEO_HEADER - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR;
            // While the chat input is shown, the bar moves up by INPUT_OFFSET_Y.
            if (CoreFactory.getCore(IChatEmotionCore.class).getChatInputState()) {
                layoutParams.topMargin -= PKConstants.INPUT.INPUT_OFFSET_Y;
            }
        } else {
            MLog.info(TAG, "changeLayoutParams, landscape = true");
            // Landscape: the width comes from ViewUtils. The top margin is measured from the short
            // side, which is the screen height in landscape, and is the same whether or not the
            // user is streaming.
            layoutParams.width = ViewUtils.getPKBarWidthInLand();
            if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                layoutParams.topMargin = screenWith - PKConstants.SIZE.VIDEO_FOOTER -
                        PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR;
                // In MVP or lucky-zone mode, the bar also moves up by the height of the MVP seat.
                if (M_One.isMvp() || M_One.isLuckyZone()) {
                    layoutParams.topMargin -= PKConstants.SIZE.MVP_SEAT;
                }
            } else {
                layoutParams.topMargin = screenWith - PKConstants.SIZE.VIDEO_FOOTER -
                        PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR;
                if (M_One.isMvp() || M_One.isLuckyZone()) {
                    layoutParams.topMargin = layoutParams.topMargin - PKConstants.SIZE.MVP_SEAT;
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Events are unbound first, so no bus handler runs during the teardown below.
        super.destroy();

        mController.destroy();

        if (isMoveTab) {
            isMoveTab = false;
            YYStore.INSTANCE.dispatch(new MoveTabReqAction(0));
        }

        if (moduleManager != null) {
            // onDestroy is called before destroy, and both run only if the manager was ever
            // created.
            moduleManager.onDestroy();
            moduleManager.destroy();
        }

    }

    @BusEvent
    public void onVideoCompnoentRateChange(VideoCompnoentRateChangeAction action) {
        float rate = action.getRate();
        if (rate > 0.2) {
            if (mRatio != rate && !isLandScape()) {
                // The new rate is stored in VideoUtils, and initComponent reads it back into
                // mRatio before relaying out. For example, a rate of 0.75 against a cached 1.78 is
                // stored and triggers a relayout.
                VideoUtils.setRatio(rate);
                initComponent();
            }
        }

    }


    @BusEvent
    public void onShowChatInputBroadcast(IChatEmotionClient_onChatInputSwitch_EventArgs chatInputEventArgs) {
        if (M_One.isNew()) {
            return;
        }
        if (pkBar == null || isLandScape()) {
            return;
        }
        MLog.info(TAG, "[xyj][onShowChatInputBroadcast][键盘状态变化][state = " + chatInputEventArgs.getChatInputSwitch() + "]");

        onPkBarPositionChanged();
    }


    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    public void onAnswerModelSwitch(ChannelPK_OnAnswer_ModelSwitch_EventArgs args) {
        // While the manager is missing, the event is ignored and the flag stays 0, so a later
        // event can still switch.
        if (moduleManager != null) {
            if (M_One.isAnswerModel == 0) {
                MLog.info(TAG, "[zs][onAnswerModelSwitch][切换到答题模式]");
                // The flag is set before the module is added, so the module is not added again
                // while it is being built.
                M_One.isAnswerModel = 1;
                moduleManager.dynamicAnswerModule();
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    public void onSportModelSwitch(ChannelPK_OnSport_ModelSwitch_EventArgs args) {
        if (moduleManager != null) {
            if (M_One.isSportModel == 0) {
                MLog.info(TAG, "[onSportModelSwitch][切换到运动模式]");
                M_One.isSportModel = 1;
                moduleManager.dynamicSportModule();
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    public void onGrabBearModelSwitch(ChannelPK_OnGrabBear_ModelSwitch_EventArgs args) {
        if (moduleManager != null) {
            if (M_One.isGrabBearModel == 0) {
                MLog.info(TAG, "[onSportModelSwitch][切换到Y熊抓抓乐模式]");
                M_One.isGrabBearModel = 1;
                moduleManager.dynamicGrabBearModule();
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    public void onAtmosphereModelSwitch(ChannelPK_OnAtmosphere_ModelSwitch_EventArgs args) {
        if (moduleManager != null) {
            if (M_One.isAtmosphereModel == 0) {
                MLog.info(TAG, "[onAtmosphereModelSwitch][切换到氛围模式]");
                M_One.isAtmosphereModel = 1;
                moduleManager.dynamicAtmosphereModule();
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    public void onAtmosphereModelUnmount(ChannelPk_OnAtmosphere_Unmount_EventArgs args) {
        if (moduleManager != null) {
            if (M_One.isAtmosphereModel == 1) {
                MLog.info(TAG, "[onAtmosphereModelSwitch][氛围模式注销]");
                moduleManager.unmountAtmosphereModule();
                M_One.isAtmosphereModel = 0;
            }
        }
    }

    /**
     * True from inflation until removePkBar clears the view.
     */
    public boolean isHaveLoadCompnoent() {
        return pkComponentView != null ? true : false;
    }

    /**
     * This field must keep no initializer. It is assigned in onEventBind during the base
     * constructor, and an explicit "= null" would run afterwards and drop the bound binder.
     */
    private EventBinder mEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new PkBarComponent$$EventBinder();
        }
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
