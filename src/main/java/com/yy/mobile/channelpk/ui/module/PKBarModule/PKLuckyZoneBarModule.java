/*
 * Shows the lucky-zone variant of the PK bar with fixed left and right bar drawables. Each
 * lifecycle call re-reads the PK info through checkPkInfo and touches the bar only when that info
 * is present. updatePkBar fills in the numbers; for a bye or an opponent who gave up, it fills
 * only the left side and hides the right image. During the going phase, a sanction value chooses a
 * left or right animation that stays shown.
 */
package com.yy.mobile.channelpk.ui.module.PKBarModule;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.view.PkBarView;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.CoreFactory;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi;

/**
 * 幸运区pk
 */
public class PKLuckyZoneBarModule extends LayoutModule {

    private static final String TAG = "[11-欢乐斗-PKLuckyZoneBarModule]";

    protected PkBarView mPkBarView;


    protected ChannelPkNotifyInfo pkInfo;

    public PKLuckyZoneBarModule() {
    }

    @Override
    public int onViewAttach() {
        return R.id.module_pk_bar;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.channelpk_module_pk_bar;
    }


    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        MLog.info(TAG, "setLiveRoomBg TYPE_LUCKY_ZONE");
        // Sets the live-room background through ILiveRoomBgApi before the bar is set up.
        CoreApiManager.getInstance().getApi(ILiveRoomBgApi.class).setLiveRoomBg(0, false);
        mPkBarView = view.findViewById(R.id.view_pk_bar);
        mPkBarView.setLeftDrawable(SafeDrawableUtil.getDrawable(R.drawable.pk_luckyzone_left_bar));
        mPkBarView.setRightDrawable(SafeDrawableUtil.getDrawable(R.drawable.pk_luckyzone_right_bar));
        mPkBarView.setBarBg(R.drawable.pk_luckyzone_bar_default_bg);     //pk条上的mask
        // 左边条布局完成后刷新一次PK条
        mPkBarView.getLeftImageView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MLog.info(TAG, "[zs][onGlobalLayout][mImgLeft onLayout finished]");
                // Removing the listener first keeps later layout passes from refreshing the bar
                // again.
                mPkBarView.getLeftImageView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (checkPkInfo()) {
                    updatePkBar();
                }
            }
        });
    }


    @Override
    public void onPkStart() {
        if (mPkBarView == null) {
            return;
        }
        // The lucky-zone drawables are applied again after clear() so a new PK starts with them.
        mPkBarView.clear();
        mPkBarView.showReadySpace();
        mPkBarView.setLeftDrawable(SafeDrawableUtil.getDrawable(R.drawable.pk_luckyzone_left_bar));
        mPkBarView.setRightDrawable(SafeDrawableUtil.getDrawable(R.drawable.pk_luckyzone_right_bar));
        if (checkPkInfo()) {
            updatePkBar();
        }

    }

    @Override
    public void onPkGoing() {
        if (mPkBarView == null) {
            return;
        }
        mPkBarView.hideReadySpace();
        // handleProgressView reads pkInfo, so it runs only after checkPkInfo has refreshed it to a
        // non-null value.
        if (checkPkInfo()) {
            handleProgressView();           //进度条动画
            updatePkBar();
        }
    }

    @Override
    public void onPkEnd() {
        if (mPkBarView == null) {
            return;
        }
        mPkBarView.hideReadySpace();
        // Both progress flags are turned off so no sanction animation stays shown after the PK
        // ends.
        mPkBarView.setAlwaysShowProgress(false);
        mPkBarView.setNeedShowProgress(false);
        if (checkPkInfo()) {
            updatePkBar();
        }
    }

    private boolean isBye() {
        return pkInfo != null && pkInfo.rbye == 1;
    }

    private boolean isGiveUp() {
        return pkInfo != null && pkInfo.rbye == 2;
    }

    /**
     * 更新 PKBar界面
     */
    private void updatePkBar() {
        String dec = AbTestUtils.skinHit() ? "" : "我方";
        if (isBye()) {
            // Example: a bye with lnum 0 passes 1 as the left value and 0 on the right, while the
            // label still shows the real count, "我方0" without the skin experiment, and the right
            // label reads "未匹配到对手".
            float leftNum = pkInfo.lnum == 0 ? 1f : pkInfo.lnum;
            mPkBarView.setPkData(leftNum, 0f, dec + pkInfo.lnum,
                    "未匹配到对手");

            mPkBarView.getRightImageView().setVisibility(View.GONE);
        } else if (isGiveUp()) {
            float leftNum = pkInfo.lnum == 0 ? 1f : pkInfo.lnum;
            mPkBarView.setPkData(leftNum, 0f, dec + pkInfo.lnum,
                    "对手已放弃");
            mPkBarView.getRightImageView().setVisibility(View.GONE);
        } else {
            setPkData(pkInfo.lnum, pkInfo.rnum);
            // Restores the right image that a bye or give-up result hides.
            mPkBarView.getRightImageView().setVisibility(View.VISIBLE);
        }

        mPkBarView.updatePkView();
    }

    private boolean checkPkInfo() {
        // pkInfo is replaced on every call, so it becomes null again whenever the core has none.
        pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        if (pkInfo == null) {
            MLog.info(TAG, "[zs][updatePkBar][pkInfo数据为空]");
            return false;
        }
        return true;
    }

    /**
     * 处理PK特效
     */
    private void handleProgressView() {
        // Sanction 0 disables the effect; 1 and 2 select the left or right animation, and any
        // other value keeps progress shown with no drawable.
        if (pkInfo.sanction == 0) {
            mPkBarView.setAlwaysShowProgress(false);
            mPkBarView.setNeedShowProgress(false);
            MLog.debug(TAG, "[zs][handleProgressView][no sanction effect]");
        } else {
            MLog.debug(TAG, "[zs][handleProgressView][start sanction effect]");
            mPkBarView.setAlwaysShowProgress(true);
            mPkBarView.setNeedShowProgress(true);
            Drawable drawable = null;
            if (pkInfo.sanction == 1) {
                drawable = SafeDrawableUtil.getDrawable(R.drawable.anim_pk_bar_left_sanction);
            } else if (pkInfo.sanction == 2) {
                drawable = SafeDrawableUtil.getDrawable(R.drawable.anim_pk_bar_right_sanction);
            }
            ImageView mImgProgress = mPkBarView.getProgressImageView();
            mImgProgress.setImageDrawable(drawable);
            // The sanction resources must inflate to AnimationDrawables for this cast; with no
            // drawable nothing starts.
            AnimationDrawable animationDrawable = (AnimationDrawable) mImgProgress.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
                MLog.info(TAG, "[zs][handleProgressView][play sanction animation]");
            }
        }
    }

    /**
     * Same labels as PKBarModule.setPkData but without spaces, e.g. "我方12" and "30敌方".
     */
    private void setPkData(int leftNum, int rigthNum) {
        String l = "";
        String r = "";
        if (AbTestUtils.skinHit()) {
            l = l + leftNum;
            r = r + rigthNum;
        } else {
            l = l + "我方" + leftNum;
            r = rigthNum + "敌方";
        }
        mPkBarView.setPkData(leftNum, rigthNum, l, r);

    }


    @Override
    public void onDestroy() {
        // Only the view is cleared; pkInfo keeps its last value until the next checkPkInfo.
        if (mPkBarView != null) {
            mPkBarView.clear();
        }
        super.onDestroy();
    }

}
