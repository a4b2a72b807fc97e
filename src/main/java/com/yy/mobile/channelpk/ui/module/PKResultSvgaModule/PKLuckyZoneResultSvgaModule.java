/*
 * Plays a one-shot SVGA effect when a lucky-zone PK phase ends. onPkEnd reads the phase and result
 * from the core's notify info and picks an effect key, then showLogoSvga fetches the
 * pre-downloaded file for that key, parses it after switching to the main thread and starts the
 * animation in the image view found in onViewCreated. The shared CompositeDisposable holds at most
 * the latest load: each new request clears the previous one, and onDestroy clears it and stops the
 * animation.
 */
package com.yy.mobile.channelpk.ui.module.PKResultSvgaModule;

import android.view.View;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.predownload.PreDownloadMgr;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.utils.SvgaUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

/**
 * 欢乐斗 PK 结果特效
 */
public class PKLuckyZoneResultSvgaModule extends LayoutModule {

    private static final String TAG = "[11-欢乐斗-PKLuckyZoneResultSvgaModule]";
    private SVGAImageView svgaImageView;
    private RelativeLayout svgaRootView;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public int onViewAttach() {
        return R.id.module_pk_lucky_zone_svga;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_lucky_zone_result_svga;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        svgaRootView = (RelativeLayout) view.findViewById(R.id.svga_root_view);
        svgaImageView = (com.opensource.svgaplayer.SVGAImageView) view.findViewById(R.id.svga_view);
        // A single loop means each effect plays once per call to showLogoSvga.
        svgaImageView.setLoops(1);
    }

    @Override
    public void onOrientationChanged(boolean landscape) {
        super.onOrientationChanged(landscape);
    }

    @Override
    public void onPkStart() {
    }

    @Override
    public void onPkGoing() {
    }

    @Override
    public void onPkEnd() {
        IChannelPKCore pkCore = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo pkInfo = pkCore.getChannelPkInfo();
        // 最后一阶段播放胜负特效，其余阶段播放入局/出局特效
        if (pkInfo.totalPhase > 0 && pkInfo.totalPhase == pkInfo.phase) {
            if (pkInfo.pkRes == 1) {
                showLogoSvga("lucky_zone_succ_key");
            } else if (pkInfo.pkRes == 2) {
                showLogoSvga("lucky_zone_fail_key");
            }
        } else if (pkInfo.totalPhase > 0 && pkInfo.totalPhase != pkInfo.phase) {
            if (pkInfo.pkRes == 1) {
                showLogoSvga("lucky_zone_in_key");
            } else if (pkInfo.pkRes == 2) {
                showLogoSvga("lucky_zone_out_key");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending load here keeps a late parse result from reaching the view after
        // destroy.
        mCompositeDisposable.clear();
        svgaImageView.stopAnimation();
    }

    private void showLogoSvga(String svgaKey) {
        MLog.info(TAG, "[dev1][showLogoSvga]svgaKey :" + svgaKey);
        // Clearing before adding disposes a load still pending from an earlier call, so an older
        // effect cannot finish later and replace the newer one.
        mCompositeDisposable.clear();
        mCompositeDisposable.add(PreDownloadMgr.INSTANCE.get(svgaKey)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((File file) -> SvgaUtils.INSTANCE.parserSvgaFile(getActivity(), file))
                .subscribe(svgaVideoEntity -> {
                    MLog.info(TAG, "[dev2][onComplete][天命圈胜利特效解析成功]");
                    SVGADrawable svgaDrawable = new SVGADrawable((SVGAVideoEntity) svgaVideoEntity);
                    // The effect is drawn only when checkActivityValid() returns true. Otherwise
                    // the parsed result is discarded.
                    if (checkActivityValid()) {
                        svgaImageView.setImageDrawable(svgaDrawable);
                        svgaImageView.startAnimation();
                        MLog.info(TAG, "[dev2][onComplete][天命圈胜利特效播放成功]");
                    }
                }, throwable -> {
                    // Download or parse errors are only logged; the view is left unchanged.
                    MLog.info(TAG, "[dev2][onError][天命圈胜利特效解析失败]");
                }));
    }
}
