/*
 * Drives the PK progress bar through a PK's start, going and end phases, using the channel PK info
 * from IChannelPKCore. onPkStart clears the view and resets the load flags. The first onPkGoing or
 * onPkEnd after that loads each side's effect bar bitmap and caches the side effect values, then
 * sets isInitialized so later updates only refresh the numbers, the progress animation and the egg
 * style. onPkEnd resets the style and reloads the bitmaps. Rank-mode events arriving through the
 * event binder adjust the bar padding.
 */
package com.yy.mobile.channelpk.ui.module.PKBarModule;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.view.PkBarView;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

/**
 * 欢乐斗模式
 */
public class PKBarModule extends LayoutModule {
    private static final String TAG = "[11-欢乐斗-PKBarModule]";

    private EventBinder mEventBinder;
    public PkBarView mPkBarView;
    /**
     * 是否下载过通用左边pk条
     */
    private boolean hasDownloadLeftBitmap = false;
    /**
     * 是否下载过通用右边pk条
     */
    private boolean hasDownloadRightBitmap = false;
    /**
     * 是否执行过初始化
     */
    private boolean isInitialized = false;
    /**
     * 是否开启过pk条左右变
     */
    private boolean isRunEggPkBar = false;

    /**
     * Side effect types cached from the PK info while isInitialized is false; 0 on both sides
     * turns the progress effect off.
     */
    private int lEffectV2 = 0;
    private int rEffectV2 = 0;

    /**
     * Latest PK info, re-read from the core at start and in updatePkData; downloadPkBarResource
     * and updateEggPkBar dereference it.
     */
    public ChannelPkNotifyInfo pkInfo;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_bar;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.channelpk_module_pk_bar;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // With the skin experiment on, moves the container down by 40dp while keeping its other
        // margins; the cast requires the container's layout params to be RelativeLayout params.
        if (AbTestUtils.skinHit()) {
            RelativeLayout.LayoutParams layoutParams =
                    ((RelativeLayout.LayoutParams) container.getLayoutParams());
            int topMargin = ScreenUtil.getInstance().dip2px(40);
            layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            container.setLayoutParams(layoutParams);
        }
        return super.onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        mPkBarView =  view.findViewById(R.id.view_pk_bar);
        mPkBarView.setBarBg(R.drawable.pk_luckyzone_bar_default_bg);     //pk条上的mask
    }

    /**
     * 监听横竖屏
     *
     * @param isLandScape true:横屏
     */
    @Override
    public void onOrientationChanged(boolean isLandScape) {
        super.onOrientationChanged(isLandScape);
    }

    @Override
    public void onPkStart() {
        if (mPkBarView == null) {
            return;
        }
        mPkBarView.clear();
        mPkBarView.showReadySpace();
        //start的时候 清理掉PK条状态
        pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();

        // Clearing these flags makes the next onPkGoing or onPkEnd reload both effect bitmaps,
        // re-read the effect values and allow the egg style to start again.
        isInitialized = false;
        hasDownloadRightBitmap = false;
        hasDownloadLeftBitmap = false;
        isRunEggPkBar = false;
    }

    @Override
    public void onPkGoing() {
        if (mPkBarView == null) {
            return;
        }
        mPkBarView.hideReadySpace();
        // Data is set before handleProgressView, which compares the view's current and old ratio
        // to pick an effect direction.
        updatePkData();
        handleProgressView();           //进度条动画
        updateEggPkBar();               //彩蛋pk
        updatePkView();
        // Set last so the downloads and effect reads above happen once per PK until a reset.
        isInitialized = true;
    }

    @Override
    public void onPkEnd() {
        if (mPkBarView == null) {
            return;
        }
        mPkBarView.hideReadySpace();
        mPkBarView.setNeedShowProgress(false);
        updatePkData();
        // resetPkBarStyle clears isInitialized and reloads the bitmaps; the flag is set back to
        // true below once the view is updated.
        resetPkBarStyle();
        updatePkView();
        isInitialized = true;
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", sync = false)
    public void onModelChange(ChannelPK_OnModelChange_Rank_EventArgs eventArgs) {
        MLog.info(TAG, "[xyj][onModelChange][排位赛模式]isOpen:" + eventArgs.isOpen());
        // With rank mode open, both bar roots get SIZE_30 padding on each side, or 0 under the
        // skin experiment; closing it removes the padding.
        if (eventArgs.isOpen()) {
            int padding = PKConstants.PADDING.SIZE_30;
            if (AbTestUtils.skinHit()) {
                padding = 0;
            }
            mPkBarView.getBarRootView().setPadding(padding, 0, padding, 0);
            mPkBarView.getEggBarRootView().setPadding(padding, 0, padding, 0);
        } else {
            mPkBarView.getBarRootView().setPadding(0, 0, 0, 0);
            mPkBarView.getEggBarRootView().setPadding(0, 0, 0, 0);
        }

    }

    /**
     * 更新PK数据
     */
    private void updatePkData() {
        pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        // When the core has no info, neither the bitmaps nor the numbers are updated.
        if (pkInfo == null) {
            MLog.info(TAG, "[zs][updatePkData][数据空]");
            return;
        }
        downloadPkBarResource();
        setPkData(pkInfo.lnum, pkInfo.rnum);
    }

    private void downloadPkBarResource() {
        // Each side is fetched only when its URL is non-empty and no bitmap has been set yet; the
        // flag is set only in onResourceReady, so a load that never completes leaves it false and
        // the next reset tries again.
        if (!isInitialized) {
            String blueBarUrl = pkInfo.lMobCoolPKUrl;         //蓝色方特效PK条
            String originBarUrl = pkInfo.rMobCoolPKUrl;       //红色方特效PK条
            //加载特效 图片
            if (!FP.empty(blueBarUrl) && !hasDownloadLeftBitmap) {
                Glide.with(mContext.get())
                        .asBitmap()
                        .load(blueBarUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mPkBarView.setLeftBitmap(resource);
                                hasDownloadLeftBitmap = true;
                                MLog.info(TAG, "[zs][onResourceReady][蓝色方特效PK条加载成功]");
                            }
                        });
            }
            if (!FP.empty(originBarUrl) && !hasDownloadRightBitmap) {
                Glide.with(mContext.get())
                        .asBitmap()
                        .load(originBarUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mPkBarView.setRightBitmap(resource);
                                hasDownloadRightBitmap = true;
                                MLog.info(TAG, "[zs][onResourceReady][红色方特效PK条加载成功]");
                            }
                        });
            }
        }
    }

    public void setPkData(int leftNum, int rightNum) {
        String l = "";
        String r = "";
        // Example: 12 vs 30 gives labels "12" and "30" under the skin experiment, otherwise "我方
        // 12" and "30 敌方".
        if (AbTestUtils.skinHit()) {
            l = l + leftNum;
            r = r + rightNum;
        } else {
            l = l + "我方 " + leftNum;
            r = rightNum + " 敌方";
        }
        mPkBarView.setPkData(leftNum, rightNum, l, r);
    }


    /**
     * 处理PK特效
     */
    private void handleProgressView() {
        // Effect values are read only before initialization, so later calls reuse the cached pair.
        if (!isInitialized) {
            lEffectV2 = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().lEffectV2;       //左边特效V2
            rEffectV2 = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().rEffectV2;       //右边特效V2
        }
        MLog.info(TAG, "handleProgressView " + rEffectV2 + "/" + lEffectV2);
        // Example: lEffectV2 2 with rEffectV2 0 still needs progress; only 0 and 0 hides it and
        // returns here.
        boolean isNeedProgress = !(rEffectV2 == 0 && lEffectV2 == 0);
        mPkBarView.setNeedShowProgress(isNeedProgress);

        if (!isNeedProgress) {
            return;
        }
        // Values outside 1 to 5 leave the resource at 0, which yields no drawable.
        int leftDrawableRes = 0;
        //特效类型 1:rocket 2:dragon 3:darts 4:rocket_revenger 5:dragon_revenger
        if (lEffectV2 == 1) {
            leftDrawableRes = R.drawable.anim_pk_bar_right_rocket;
        } else if (lEffectV2 == 2) {
            leftDrawableRes = R.drawable.anim_pk_bar_right_dragon;
        } else if (lEffectV2 == 3) {
            leftDrawableRes = R.drawable.anim_pk_bar_right_darts;
        } else if (lEffectV2 == 4) {
            leftDrawableRes = R.drawable.anim_pk_bar_right_rocket_revenger;
        } else if (lEffectV2 == 5) {
            leftDrawableRes = R.drawable.anim_pk_bar_right_dragon_revenger;
        }

        int rightDrawableRes = 0;
        if (rEffectV2 == 1) {
            rightDrawableRes = R.drawable.anim_pk_bar_left_rocket;
        } else if (rEffectV2 == 2) {
            rightDrawableRes = R.drawable.anim_pk_bar_left_dragon;
        } else if (rEffectV2 == 3) {
            rightDrawableRes = R.drawable.anim_pk_bar_left_darts;
        } else if (rEffectV2 == 4) {
            rightDrawableRes = R.drawable.anim_pk_bar_left_rocket_revenger;
        } else if (rEffectV2 == 5) {
            rightDrawableRes = R.drawable.anim_pk_bar_left_dragon_revenger;
        }

        Drawable drawable = null;
        // A growing ratio uses the left-side resource and a shrinking one the right-side resource;
        // an unchanged ratio leaves drawable null, which clears any previous animation.
        if (mPkBarView.getRatio() > mPkBarView.getOldRatio()) {     //pk值变大，取左边特效
            drawable = leftDrawableRes == 0 ? null : getResources().getDrawable(leftDrawableRes);
        } else if (mPkBarView.getRatio() < mPkBarView.getOldRatio()) {     //pk值变小，取右边特效
            drawable = rightDrawableRes == 0 ? null : getResources().getDrawable(rightDrawableRes);
        } else {
            MLog.info(TAG, "drawable = null");
        }

        ImageView mImgProgress = mPkBarView.getProgressImageView();
        mImgProgress.setImageDrawable(drawable);
        // Each effect resource must inflate to an AnimationDrawable or this cast throws; a null
        // drawable skips start.
        AnimationDrawable animationDrawable = (AnimationDrawable) mImgProgress.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
            MLog.info(TAG, "[zs][handleProgressView][播放PK条特效]");
        }
    }

    /**
     * 更新PK Bar View
     */
    private void updatePkView() {
        mPkBarView.updatePkView();
    }

    /**
     * 更新彩蛋PK条
     */
    private void updateEggPkBar() {
        // pk条彩蛋 start -->
        if (pkInfo.eggsType == 1 && pkInfo.eggStatus == 5 && pkInfo.extraBagRelLTime != 0) {
            if (!isRunEggPkBar) {
                //开启左右变PK条，开启前清理特效
                isRunEggPkBar = true;
                // A win side other than 1 or 2 still marks the egg as running but applies no style
                // or tips.
                if (pkInfo.extraBagWinSide == 1) {
                    //蓝方
                    mPkBarView.getLeftImageView().setImageBitmap(null);
                    mPkBarView.setEggStyle(1, SafeDrawableUtil.getDrawable(R.drawable.anim_pk_bar_left_egg_style));
                    mPkBarView.setLeftBufferTips(pkInfo.extrabagAddPercent);
                } else if (pkInfo.extraBagWinSide == 2) {
                    //红方
                    mPkBarView.getRightImageView().setImageBitmap(null);
                    mPkBarView.setEggStyle(2, SafeDrawableUtil.getDrawable(R.drawable.anim_pk_bar_right_egg_style));
                    mPkBarView.setRightBufferTips(pkInfo.extrabagAddPercent);
                }
                // After extraBagRelLTime seconds (e.g. 15 gives 15000 ms), the style and both tips
                // are reset when checkActivityValid() returns true.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checkActivityValid()) {
                            resetPkBarStyle();
                            mPkBarView.setLeftBufferTips(0);
                            mPkBarView.setRightBufferTips(0);
                        }
                    }
                }, pkInfo.extraBagRelLTime * 1000);
            } else {
                // Later updates while the egg conditions still hold zero both buffer tips.
                mPkBarView.setLeftBufferTips(0);
                mPkBarView.setRightBufferTips(0);
            }
        }
        // <-- pk条彩蛋 end
    }

    /**
     * 重置PKBAR皮肤和缓存
     */
    private void resetPkBarStyle() {
        // Reloading here re-applies the side bitmaps from the current pkInfo, so pkInfo must be
        // non-null when this runs.
        mPkBarView.setEggStyle(false);
        isInitialized = false;
        hasDownloadLeftBitmap = false;
        hasDownloadRightBitmap = false;
        downloadPkBarResource();
    }

    @Override
    public void onDestroy() {
        if (mPkBarView != null) {
            mPkBarView.clear();
        }
        // Resets all per-PK state so a reused module starts like a fresh one.
        hasDownloadLeftBitmap = false;
        hasDownloadRightBitmap = false;
        isInitialized = false;
        isRunEggPkBar = false;
        lEffectV2 = 0;
        rEffectV2 = 0;
        super.onDestroy();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles.
        if (mEventBinder == null) {
            mEventBinder = new PKBarModule$$EventBinder();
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
