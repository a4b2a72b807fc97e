/*
 * Shows animated win, lose or draw badges for both sides at PK end, only when
 * AbTestUtils.skinHit() is true. updateView compares lnum and rnum from the channel PK core, maps
 * the outcome to one pre-downloaded asset key per side and calls playResultAnim, which fetches the
 * file through PreDownloadMgr and plays it in that side's CommonAnimationPlayer; when playback
 * finishes, playAnim slides the badge toward its bottom corner and halves it. The two Disposable
 * fields hold the pending fetches, so a repeated updateView or onDestroy cancels them. Subclasses
 * replace only the key choice in updateView and reuse playResultAnim.
 */
package com.yy.mobile.channelpk.ui.module.PKResultModule;

import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.predownload.PreDownloadMgr;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.ui.commomplayer.CommonAnimationPlayer;
import com.yy.mobile.ui.commomplayer.PlayPath;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class PKResultAnimModule extends LayoutModule {

    protected CommonAnimationPlayer leftResult;
    protected CommonAnimationPlayer rightResult;
    private static final String TAG = "[11-欢乐斗-PKResultAnimModule]";
    /**
     * Pending fetch of each side's asset, replaced on every updateView; protected so subclasses
     * store their own playResultAnim results here.
     */
    protected Disposable mLeftDisp;
    protected Disposable mRightDisp;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_result_anim;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_result_anim;
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        leftResult = contentView.findViewById(R.id.aiv_left);
        rightResult = contentView.findViewById(R.id.aiv_right);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
    }


    @Override
    public void onPkStart() {
        // INVISIBLE hides the badges while keeping the root in layout with its measured size.
        mRootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPkGoing() {
        mRootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPkEnd() {
        if (AbTestUtils.skinHit()) {
            // PKResultModule runs its updateView only when skinHit is false, so the two result
            // modules split the cases between them.
            updateView();    //更新数据
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mLeftDisp) {
            mLeftDisp.dispose();
        }

        if (null != mRightDisp) {
            mRightDisp.dispose();
        }
    }

    public void updateView() {

        mRootView.setVisibility(View.VISIBLE);

        IChannelPKCore presenter = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo pkInfo = presenter.getChannelPkInfo();
        // ret encodes the outcome: 0 when the left score is higher, 1 when the right is, 2 on
        // equal scores. With lnum 12 and rnum 9, ret is 0, so the left badge plays succ_both_key
        // and the right plays fail_both_key.
        int ret;
        int lnum = pkInfo.lnum;
        int rnum = pkInfo.rnum;
        if (lnum > rnum) {
            ret = 0;
        } else if (lnum < rnum) {
            ret = 1;
        } else {
            ret = 2;
        }

        // Cancels fetches from an earlier call, so a late emission cannot start an old badge over
        // the new one.
        if (null != mLeftDisp) {
            mLeftDisp.dispose();
        }

        if (null != mRightDisp) {
            mRightDisp.dispose();
        }


        // Clears the translation and scale that a previous playAnim left on each badge, so the new
        // animation plays at full size in the original place.
        resetBadge(leftResult);
        resetBadge(rightResult);

        if (ret == 0) {
            mLeftDisp = playResultAnim(leftResult, "succ_both_key", true);
            mRightDisp = playResultAnim(rightResult, "fail_both_key", false);
        } else if (ret == 1) {
            mLeftDisp = playResultAnim(leftResult, "fail_both_key", true);
            mRightDisp = playResultAnim(rightResult, "succ_both_key", false);
        } else {
            mLeftDisp = playResultAnim(leftResult, "draw_result_key", true);
            mRightDisp = playResultAnim(rightResult, "draw_result_key", false);
        }
    }

    protected Disposable playResultAnim(CommonAnimationPlayer svgaImageView, String svgaUrlKey, boolean isLeft) {
        // PreDownloadMgr emits a local File for the key, and the path is taken on the main thread
        // because the subscriber drives views. A failed fetch is only logged and that side stays
        // without animation.
        return PreDownloadMgr.INSTANCE.get(svgaUrlKey)
                .observeOn(AndroidSchedulers.mainThread())
                .map(it -> it.getAbsolutePath())
                .subscribe(path -> {
                    // If the activity is no longer valid when the file arrives, nothing plays and
                    // playAnim is never reached.
                    if (checkActivityValid()) {
                        Map<String, String> params = new HashMap<>();
                        svgaImageView.play(new PlayPath(path, params), given0 -> {
                            return null;
                        }, view -> {
                            // Keeping the last frame after stop (no clearing, forward fill) leaves
                            // the badge visible while playAnim moves and shrinks it.
                            if (view instanceof SVGAImageView) {
                                ((SVGAImageView) view).setClearsAfterStop(false);
                                ((SVGAImageView) view).setFillMode(SVGAImageView.FillMode.Forward);
                            }
                            return null;
                        }, () -> {
                            return null;
                        }, () -> {
                            // Runs when playback completes; this is the only path that triggers
                            // the move.
                            playAnim(isLeft);
                            return null;
                        });
                    }
                }, it -> MLog.info(TAG, "[dev][onError][Logo特效解析失败]"));

    }

    /**
     * Targets come from layout bounds (getLeft, getRight), which translation does not change, and
     * scaling pivots on the view centre unless a pivot is set. For the left badge with getLeft
     * 100, dp40 120, root height 900, badge height 300 and dp50 150, translationX is -220 and
     * translationY 750, both reached over 500ms at half size.
     */
    private void playAnim(boolean isLeft) {
        int dp40 = (int) ScreenUtil.getInstance().dip2px(40);
        int dp50 = (int) ScreenUtil.getInstance().dip2px(50);
        float scaleFactor = 0.5f;
        long time = 500;
        if (isLeft) {
            leftResult.animate()
                    .translationX(-leftResult.getLeft() - dp40)
                    .translationY(mRootView.getHeight() - leftResult.getHeight() + dp50)
                    .scaleX(scaleFactor)
                    .scaleY(scaleFactor)
                    .setDuration(time)
                    .start();
        } else {
            rightResult.animate()
                    .translationX(mRootView.getWidth() - rightResult.getRight() + dp40)
                    .translationY(mRootView.getHeight() - rightResult.getHeight() + dp50)
                    .scaleX(scaleFactor)
                    .scaleY(scaleFactor)
                    .setDuration(time)
                    .start();
        }
    }

    private void resetBadge(View badge) {
        // Cancels a running move first, otherwise its remaining frames would overwrite the reset
        // values.
        badge.animate().cancel();
        badge.setTranslationX(0f);
        badge.setTranslationY(0f);
        badge.setScaleX(1f);
        badge.setScaleY(1f);
    }

}
