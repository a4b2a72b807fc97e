/*
 * Shows the PK "push-screen egg": an overlay with a one-shot text SVGA, a looping lightning
 * animation and a shift of the video split that follows the score gap. Triggers come from
 * onPkNotify, from the stream-count and play-status bus events, and from orientation changes,
 * which restart after a delay. startExtrusionEggAnimation computes mHalfWidth, mMaxPercent and
 * mCurrentWidth. VideoAnimationApi and mAnimatorListener read them as ratios to mHalfWidth.
 * onViewCreated must run before updateTransWidthDenominator and resetAnimation can do their work,
 * because both need mAnimationHandler.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.mobile.basemedia.api.video.VideoAnimationApi;
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.predownload.PreDownloadMgr;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamListSizeChangeEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.AnimationHandler;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.VideoState;
import com.yy.mobile.ui.commomplayer.CommonAnimationPlayer;
import com.yy.mobile.ui.commomplayer.PlayPath;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.mobilelive.IMobileLiveCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 推屏蛋模块
 */
public class PKEggExtrusionModule extends LayoutModule {
    private static final String TAG = "PKEggExtrusionModule";

    /**
     * Lightning player; it is shown only when a download result plays and hidden when
     * isHideLightning holds.
     */
    private CommonAnimationPlayer mPKLightning;
    private SVGAImageView mPkExtrusionText;
    /**
     * Wraps mPKLightning and is created in onViewCreated; until then resetAnimation logs and
     * returns.
     */
    private AnimationHandler mAnimationHandler;
    /**
     * Set last in onViewCreated so onPlayStatusChange ignores PLAYING events until the views and
     * handler exist.
     */
    private boolean mIsViewCreated = false;
    /**
     * Half the screen width in pixels, whatever the orientation; offsets are divided by it before
     * they reach the animations.
     */
    private int mHalfWidth;
    /**
     * Signed target offset in pixels: positive when lnum leads, negative when rnum leads, and 0
     * when hidden, reset or when both scores are zero.
     */
    private float mCurrentWidth;
    /**
     * Largest allowed offset as a ratio of mHalfWidth, recomputed on every start or update.
     */
    private float mMaxPercent;

    /**
     * Subscription to the lightning resource download; disposed before each new load, when the
     * lightning is hidden, and on destroy.
     */
    private Disposable mDisposable;
    private EventBinder mEventBinder;

    /**
     * Read once when the module is constructed; when false, onPkNotify ignores every notification.
     */
    private boolean mIsSupportVideoAnim = VideoAnimationApi.getInstance().isSupportVideoAnim();

    @Override
    public int onViewAttach() {
        return R.id.module_pk_egg_extrusion;
    }

    @Override
    public int onGetLayoutResId() {
        Boolean isKinHit = AbTestUtils.skinHit();
        MLog.info(TAG, "#onGetLayoutResId isKinHit : %s", isKinHit);
        // The skin A/B result picks between the two layouts.
        if (isKinHit) {
            return R.layout.module_pk_egg_extrusion2;
        }
        return R.layout.module_pk_egg_extrusion;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        mPKLightning = view.findViewById(R.id.pk_lightning);
        mPkExtrusionText = view.findViewById(R.id.pk_extrusion_text);
        changeLayoutParam();
        mAnimationHandler = new AnimationHandler(mPKLightning);
        // The first denominator assumes portrait; later calls recompute it from the current
        // orientation.
        updateTransWidthDenominator(true);
        mIsViewCreated = true;
    }

    /**
     * The first orientation callback only adjusts layout; later ones also reset and schedule a
     * restart.
     */
    private boolean mIsFirstOrientationChanged = true;
    /**
     * Posted when the root has no width yet, so the start waits until after layout; removed before
     * each repost and in resetAnimation.
     */
    private Runnable mStartExtrusionRunnable = new Runnable() {
        @Override
        public void run() {
            startExtrusionEggAnimation();
        }
    };

    /**
     * Posted 1300 ms after a rotation; resetAnimation removes it, so a quick second rotation
     * replaces the pending restart instead of stacking a second one.
     */
    private Runnable mDelayReStartVideoAnim = new Runnable() {
        @Override
        public void run() {
            restartAnimIfNeeded();
        }
    };

    @Override
    public void onOrientationChanged(boolean orientationIsLandscape) {
        super.onOrientationChanged(orientationIsLandscape);
        changeLayoutParam();
        if (mIsFirstOrientationChanged) {
            // 跳过第一次
            mIsFirstOrientationChanged = false;
        } else {
            // Reset first so the old offset does not carry into the new orientation; the delayed
            // restart then recomputes the denominator and rereads the PK info.
            resetAnimation();
            if (mRootView != null) {
                mRootView.postDelayed(mDelayReStartVideoAnim, 1300L);
            }
        }
    }

    /**
     * Clears all animation state, then recomputes the denominator for the current orientation.
     * onPkNotify then shows, updates or hides the egg from the latest PK info.
     */
    private void restartAnimIfNeeded() {
        MLog.info(TAG, "restartAnimIfNeeded called");
        resetAnimation();
        updateTransWidthDenominator(!isLandScape());
        onPkNotify();
    }

    @BusEvent
    public void onVideoStreamCountChange(VideoStreamListSizeChangeEvent event) {
        MLog.info(TAG, "[onVideoStreamCountChange]");
        onPkNotify();
    }

    @BusEvent
    public void onPlayStatusChange(AudienceVideoPlayStatusEvent event) {
        MLog.info(TAG, "onPlayStatusChange called with: event = " + event + ", isViewCreated: %b", mIsViewCreated);
        // Only audience users restart on PLAYING; for anchors this event changes nothing.
        if (event.playStatus == VideoPlayStatus.PLAYING &&
                mIsViewCreated && isAudience()) {
            // mIsViewCreated 的作用： 当这个view刚创建所有变量都未实例化好
            MLog.info(TAG, "onPlayStatusChange to playing restart animation");
            restartAnimIfNeeded();
        }
    }

    /**
     * In landscape the root fills the full height with no top margin and the text view is larger.
     * In portrait the root starts below the header and its height is the video area minus the PK
     * bar.
     */
    private void changeLayoutParam() {
        if (mRootView == null || mRootView.getLayoutParams() == null) {
            return;
        }
        RelativeLayout.LayoutParams extrusionParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        if (isLandScape()) {
            handleLandScapeParams(extrusionParams);
        } else {
            handlePortraitParams(extrusionParams);
        }
        mRootView.setLayoutParams(extrusionParams);
    }

    private void handleLandScapeParams(RelativeLayout.LayoutParams extrusionParams) {
        if (mPkExtrusionText == null || mPkExtrusionText.getLayoutParams() == null || extrusionParams == null) {
            return;
        }
        extrusionParams.topMargin = 0;
        extrusionParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPkExtrusionText.getLayoutParams();
        params.topMargin = ScreenUtil.getInstance().dip2px(50);
        params.width = ScreenUtil.getInstance().dip2px(250);
        params.height = ScreenUtil.getInstance().dip2px(150);
    }

    private void handlePortraitParams(RelativeLayout.LayoutParams extrusionParams) {
        if (mPkExtrusionText == null || mPkExtrusionText.getLayoutParams() == null || extrusionParams == null) {
            return;
        }
        extrusionParams.topMargin = PKConstants.SIZE.VIDEO_HEADER;
        // Example: screenWith 1080 and mRatio 1.5 give 720, from which PKBAR is subtracted.
        extrusionParams.height = (int) (screenWith / mRatio) - PKConstants.SIZE.PKBAR;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPkExtrusionText.getLayoutParams();
        params.topMargin = 0;
        params.width = ScreenUtil.getInstance().dip2px(200);
        params.height = ScreenUtil.getInstance().dip2px(80);
    }

    @Override
    public void onPkNotify() {
        if (!mIsSupportVideoAnim) {
            MLog.warn(TAG, "ignore startExtrusionEgg, video anim is not supported");
            return;
        }
        if (mRootView == null) {
            MLog.info(TAG, "[onPkNotify][mRootView == null]");
            return;
        }

        ChannelPkNotifyInfo pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        MLog.info(TAG, "[onPkNotify][pkInfo.lnum] = " + pkInfo.lnum);
        MLog.info(TAG, "[onPkNotify][pkInfo.rnum] = " + pkInfo.rnum);
        MLog.info(TAG, "[onPkNotify][pkInfo.isPushScreen] = " + pkInfo.isPushScreen);
        MLog.info(TAG, "[onPkNotify][pkInfo.scrRatioConstraint] = " + pkInfo.scrRatioConstraint);

        // Three cases: push screen on starts or updates the egg; off while visible hides and
        // resets it; off while already hidden does nothing.
        if (pkInfo.isPushScreen) {
            // 启动推屏蛋
            startExtrusionEgg();
        } else if (mRootView.getVisibility() == View.VISIBLE) {
            // 关闭推屏蛋
            MLog.info(TAG, "[onPkNotify][关闭推屏彩蛋]");
            resetExtrusionEgg();
        } else {
            // 此时没达到触发推屏彩蛋条件
            MLog.info(TAG, "[此时没达到触发推屏彩蛋条件]");
        }
    }

    /**
     * 启动推屏蛋
     */
    private void startExtrusionEgg() {
        // Any pending deferred start is removed first, so several notifications before layout
        // still lead to one start.
        if (mRootView == null)
            return;

        // 重置之前的流程
        mRootView.removeCallbacks(mStartExtrusionRunnable);

        if (mRootView.getWidth() == 0) {
            // view 尚未完成测量，等布局后再启动
            mRootView.post(mStartExtrusionRunnable);
        } else {
            startExtrusionEggAnimation();
        }
    }

    private void startExtrusionEggAnimation() {
        if (mRootView == null || mPkExtrusionText == null || mPKLightning == null) {
            return;
        }
        // The setup runs only when the root is hidden. It attaches the listener, sets the
        // denominator, shows the root and plays the text once. Later calls skip it and only
        // recompute the offset below.
        if (mRootView.getVisibility() != View.VISIBLE) {

            AnimationHandler handler = getVideoAnimHandler();
            if(handler != null){
                // The listener's onAnimationStart starts the lightning translation with the
                // mMaxPercent and mCurrentWidth values current at that moment.
                handler.setTransAnimListener(mAnimatorListener);
            }else {
                MLog.error(TAG, "startExtrusionEggAnimation: video animation handler is null");
            }
            updateTransWidthDenominator(!isLandScape());
            mRootView.setVisibility(View.VISIBLE);
            mPkExtrusionText.setLoops(1);
            mPkExtrusionText.startAnimation();
            MLog.info(TAG, "[onPkNotify][开启推屏彩蛋]");
        } else {
            MLog.info(TAG, "[onPkNotify][更新推屏彩蛋]");
            // 此时推屏彩蛋在显示中，更新比例就好了
        }
        ChannelPkNotifyInfo pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        // Example: scrRatioConstraint 0.2 on a 1080-pixel-wide screen gives maxWidth 216; with
        // mHalfWidth 540, mMaxPercent is 0.4.
        float maxWidth = pkInfo.scrRatioConstraint * ScreenUtil.getInstance().getWidthPixels();
        mMaxPercent = maxWidth / mHalfWidth;
        float mTotalCount = Math.max(pkInfo.lnum, pkInfo.rnum);
        // Hidden branch: the offset becomes zero, the translation is reset and the download
        // subscription is disposed; VideoAnimationApi.startAnimation is not called here.
        if (isHideLightning()) {
            MLog.info(TAG, "[startExtrusionEgg][getVideoStreamListSize] < 2");
            mCurrentWidth = 0;
            mPKLightning.setVisibility(View.INVISIBLE);
            AnimationHandler animHandler = getVideoAnimHandler();
            if(animHandler != null){
                animHandler.resetTransAnim(0);
            }else{
                MLog.error(TAG, "startExtrusionEggAnimation: reset transform animation handler is null");
            }
            if(null != mDisposable){
                mDisposable.dispose();
            }
        } else {
            // Both scores zero: the lightning plays and the split animates to offset 0.
            if (mTotalCount == 0) {
                mCurrentWidth = 0;
                startLightningAnimation();
                MLog.info(TAG, "[startExtrusionEgg][mCurrentWidth] == 0");
                VideoAnimationApi.getInstance().startAnimation(mMaxPercent, mCurrentWidth / mHalfWidth, 3000, 1000);
            } else {
                startLightningAnimation();
                // Example: lnum 300 and rnum 100 give 200/300 ≈ 0.667 with sign +1; with maxWidth
                // 216 the offset is 144, and 144/540 ≈ 0.267 is passed on. Equal scores give
                // percent 0 and therefore offset 0.
                float percent = 1.0f * Math.abs((pkInfo.lnum - pkInfo.rnum)) / mTotalCount;
                percent = Math.min(percent, 1);
                float mFlag = pkInfo.lnum > pkInfo.rnum ? 1 : -1;
                mCurrentWidth = mFlag * maxWidth * percent;
                MLog.info(TAG, "[startExtrusionEgg][mCurrentWidth] != 0");
                VideoAnimationApi.getInstance().startAnimation(mMaxPercent, mCurrentWidth / mHalfWidth, 3000, 1000);
            }
        }
        MLog.info(TAG, "[startExtrusionEgg][mCurrentWidth] = " + mCurrentWidth);
        MLog.info(TAG, "[startExtrusionEgg][maxWidth] = " + maxWidth);
        MLog.info(TAG, "[startExtrusionEgg][mMaxPercent] = " + mMaxPercent);
    }

    private void startLightningAnimation() {
        loadByYYResourcesManager();
    }


    /**
     * The previous subscription is disposed so only the latest download result plays. The result
     * is delivered on the main thread because it touches mPKLightning.
     */
    private void loadByYYResourcesManager() {
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        mDisposable = PreDownloadMgr.INSTANCE.get("extrusion_lightning_key")
                .observeOn(AndroidSchedulers.mainThread())
                .map(file -> file.getAbsolutePath())
                .subscribe(path -> {
                    if (mPKLightning != null) {
                        mPKLightning.setVisibility(View.VISIBLE);
                        Map<String, String> params = new HashMap<>();
                        // The loopCount "0" parameter goes with the path to CommonAnimationPlayer.
                        params.put("loopCount", "0");
                        mPKLightning.play(
                                new PlayPath(path, params),
                                player -> null, view -> null, () -> null, () -> null
                        );
                    }
                    MLog.info(TAG, "SVGAParser onComplete");
                }, throwable -> {
                    MLog.error(TAG, "loadByYYResourcesManager error:" + throwable);
                });


    }

    /**
     * The lightning is hidden when an audience user has fewer than two video streams, or when the
     * anchor's video state is NO_VIDEO.
     */
    private boolean isHideLightning() {
        return (isAudience() && VideoStreamCompat.getInstance().getVideoStreamListSize() < 2)
                || (isAnchor() && NoLiveManager.getInstance().getVideoState() == VideoState.NO_VIDEO);
    }

    /**
     * isAudience and isAnchor are exact opposites of the same isLoginUserMobileLive check.
     */
    private boolean isAudience() {
        return !CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
    }

    private boolean isAnchor() {
        return CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
    }

    /**
     * 重置推屏蛋状态
     */
    private void resetExtrusionEgg() {
        // Without a root view nothing is reset, which is why onDestroy calls this before clearing
        // mRootView.
        if (mRootView == null) {
            MLog.info(TAG, "[resetExtrusionEgg][mRootView == null]");
            return;
        }
        MLog.info(TAG, "resetExtrusionEgg");
        resetAnimation();
        mCurrentWidth = 0;
        mRootView.setVisibility(View.INVISIBLE);
        AnimationHandler handler = getVideoAnimHandler();
        if(handler != null){
            // Removing the listener stops later video-animation starts from moving the lightning
            // while the egg is hidden.
            handler.setTransAnimListener(null);
        }else{
            MLog.error(TAG, "resetExtrusionEgg: video animation handler is null");
        }
    }

    /**
     * Removes both pending runnables so no deferred start or restart fires after a reset, then
     * resets both the local handler and the shared video animation.
     */
    private void resetAnimation() {
        if (mRootView == null || null == mAnimationHandler) {
            MLog.info(TAG, "mRootView or mAnimationHandler is null");
            return;
        }

        MLog.info(TAG, "resetAnimation called");
        mRootView.removeCallbacks(mDelayReStartVideoAnim);
        mRootView.removeCallbacks(mStartExtrusionRunnable);
        mAnimationHandler.reset();
        VideoAnimationApi.getInstance().resetAnimation();
    }

    /**
     * 闪电滚动宽度分母计算
     * 竖屏：infoWidth/2
     * 横屏（观众）：infoHeight * 2 / 3
     * 横屏（主播）：infoWidth/2
     *
     * @param vertical
     */
    private void updateTransWidthDenominator(boolean vertical) {
        // Example: portrait content width 1080 gives 540; a landscape audience user with content
        // height 1080 gets 720; a landscape anchor with content width 2340 gets 1170. The same
        // value goes to the local and the video handler.
        mHalfWidth = ScreenUtil.getInstance().getWidthPixels() / 2;
        Context context = mContext.get();
        int infoWidth = ScreenSizeUtils.getActivityContentWidth(context);
        int infoHeight = ScreenSizeUtils.getActivityContentHeight(context);
        MLog.info(TAG, "updateTransWidthDenominator called with, isVertical: %b, screenW: %d, screenH: %d", vertical, infoWidth, infoHeight);
        float landscapeResult = isAudience() ? infoHeight * 2 / 3.0f : infoWidth / 2.0f;
        float result = vertical ? infoWidth / 2.0f : landscapeResult;
        mAnimationHandler.setTransWidthDenominator(result);
        AnimationHandler animHandler = getVideoAnimHandler();
        if(animHandler != null){
            animHandler.setTransWidthDenominator(result);
        }else{
            MLog.error(TAG, "updateTransWidthDenominator: video animation handler is null");
        }
    }

    @Nullable
    private AnimationHandler getVideoAnimHandler() {
        return VideoAnimationApi.getInstance().getAnimationHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.info(TAG, "onDestroy called, %s", this);
        // The reset runs while mRootView is still set, because resetExtrusionEgg returns early
        // without a root.
        resetExtrusionEgg();
        if (null != mPKLightning) {
            mPKLightning.stop();
        }
        // With the root cleared, any later onPkNotify or start call returns early.
        mRootView = null;
        if(null != mDisposable){
            mDisposable.dispose();
        }
    }

    /**
     * Only onAnimationStart acts: it moves the local lightning in step with the video animation,
     * using mMaxPercent and the offset ratio over 3000 ms.
     */
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (null != mAnimationHandler) {
                mAnimationHandler.startTransAnimDirectly(mMaxPercent, mCurrentWidth / mHalfWidth, 3000);
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    @Override
    public void onEventBind() {
        super.onEventBind();
        // One binder instance is kept and reused across bind and unbind cycles.
        if (mEventBinder == null) {
            mEventBinder = new PKEggExtrusionModule$$EventBinder();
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
