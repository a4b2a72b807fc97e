/*
 * Plays a PK logo animation at most once per PK, choosing at onPkGoing and again at onPkEnd
 * between an SVGA asset parsed on the spot and, when AbTestUtils.skinHit() is true, an MP4
 * downloaded through ResDownloadMgr and played in a lazily created CommonAnimationPlayer. Both
 * routes share the isShow flag, so whichever callback first reaches a show method wins and the
 * later one is ignored; onPkStart clears the flag and the pending download for the next PK.
 * onLayoutChange positions the svga_root_view container on creation and on every orientation
 * change. Subclasses change assets only through getStartSVGAPath and getStartMP4Path.
 */
package com.yy.mobile.channelpk.ui.module.PKLogoSvgaModule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.baseapi.smallplayer.ScaleMode;
import com.yy.mobile.baseapi.smallplayer.v3.SmallVideoPlayerV3;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.ResDownloadMgr;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.ui.commomplayer.CommonAnimationPlayer;
import com.yy.mobile.ui.commomplayer.PlayPath;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PKLogoSvgaModule extends LayoutModule {


    private static final String TAG = "[11-欢乐斗-PKLogoSvgaModule]";
    private static final String LOGO_START_SVGA = "norsvga/logo-start.svga";
    private static final String LOGO_START_VIDEO_URL = "http://cdn.example/db555bd2-34d5-4505-861a-478301d8463a.mp4";

    /**
     * Created on first use by getSVGAImageView together with paser; both stay null until the first
     * SVGA show.
     */
    private SVGAImageView svgaImageView;
    private CommonAnimationPlayer effectPlayer;
    private RelativeLayout svgaRootView;
    /**
     * Only assigned inside getSVGAImageView, so it may be used only after that call, which is the
     * order showLogoSvga keeps.
     */
    private SVGAParser paser;
    // set once the logo has been shown in the current PK, reset on PK start
    private boolean isShow = false;

    /**
     * Subscription of the current PK's MP4 download; being non-null also marks that a download was
     * already started for this PK.
     */
    private Disposable downloadDis;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_logo_svga;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_logo_svga;
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        svgaRootView = contentView.findViewById(R.id.svga_root_view);
        onLayoutChange();
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        onLayoutChange();
    }

    private SVGAImageView getSVGAImageView() {
        // The view is built once and reused across PKs, full width and 140dp tall; setLoops(1)
        // makes each startAnimation play the logo a single time.
        if (svgaImageView == null) {
            svgaImageView = new SVGAImageView(getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , ScreenUtil.getInstance().dip2px(140));
            ((ViewGroup) mRootView).addView(svgaImageView, lp);
            svgaImageView.setLoops(1);
            paser = new SVGAParser(getActivity());
        }
        return svgaImageView;
    }

    /**
     * Creates the player lazily, 400dp tall and centred in the parent.
     */
    private CommonAnimationPlayer getEffectPlayer() {
        if (effectPlayer == null) {
            effectPlayer = new CommonAnimationPlayer(getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , ScreenUtil.getInstance().dip2px(400));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ((ViewGroup) mRootView).addView(effectPlayer, lp);
        }
        return effectPlayer;
    }

    /**
     * Hook for subclasses; the returned path is handed straight to SVGAParser.parse.
     */
    protected String getStartSVGAPath() {
        return LOGO_START_SVGA;
    }

    /**
     * Hook for subclasses; the returned address is passed to ResDownloadMgr.download.
     */
    protected String getStartMP4Path() {
        return LOGO_START_VIDEO_URL;
    }


    @Override
    public void onPkStart() {
        isShow = false;
        // A new PK downloads and plays the logo video again, in the root that the last video hid.
        if (downloadDis != null) {
            downloadDis.dispose();
            downloadDis = null;
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPkGoing() {
        // onPkEnd takes the same branch; with skinHit true the second call finds downloadDis set
        // and starts nothing, and with it false the second showLogoSvga returns on isShow.
        if (AbTestUtils.skinHit()) {
            downloadMP4AndPlay();
        } else {
            showLogoSvga(getStartSVGAPath());
        }
    }

    private void downloadMP4AndPlay() {
        // A download starts only while downloadDis is null. Later calls in the same PK leave the
        // existing subscription in place and start nothing new.
        if (downloadDis == null) {
            // The download runs on the computation scheduler and the local path is delivered on
            // the main thread, because showLogoVideo adds and drives views. An error only writes a
            // log line and downloadDis stays set, so nothing is retried until the next onPkStart.
            downloadDis = ResDownloadMgr.download(getStartMP4Path())
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(it -> showLogoVideo(it), e -> MLog.error(TAG, "download mp4 file err", e));
        }
    }

    @Override
    public void onPkEnd() {
        if (AbTestUtils.skinHit()) {
            downloadMP4AndPlay();
        } else {
            showLogoSvga(getStartSVGAPath());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and drops the references; the views themselves are not removed from
        // mRootView here.
        if (svgaImageView != null) {
            svgaImageView.stopAnimation();
            svgaImageView = null;
        }
        if (downloadDis != null) {
            downloadDis.dispose();
            downloadDis = null;
        }

        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer = null;
        }
    }


    public void showLogoSvga(String path) {
        // isShow is set before parsing starts, so a parse error or an invalid activity still
        // counts as the shown logo for this PK.
        if (isShow){
            return;
        }
        isShow = true;
        SVGAImageView svgaIv = getSVGAImageView();
        // Parsing completes asynchronously; svgaIv is captured so the callback uses the view
        // obtained here even if svgaImageView is cleared by onDestroy in the meantime.
        paser.parse(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                MLog.info(TAG, "[dev][onError][Logo特效解析失败]");
            }

            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                MLog.info(TAG, "[dev][onComplete][Logo特效解析成功]");
                SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                // Playback happens only when checkActivityValid() returns true.
                if (checkActivityValid()) {
                    svgaIv.setImageDrawable(svgaDrawable);
                    svgaIv.startAnimation();
                    MLog.info(TAG, "[dev][onComplete][Logo特效播放成功]");
                }
            }
        });
    }

    /**
     * Plays the downloaded logo video with ASPECT_FIT and hides the module when playback ends.
     */
    private void showLogoVideo(String path) {
        // Same once-per-PK guard as showLogoSvga; a download that completes after the flag was set
        // plays nothing.
        if (isShow){
            return;
        }
        isShow = true;
        CommonAnimationPlayer player = getEffectPlayer();
        Map<String, String> params = new HashMap<>();
        // Of the four callbacks only the view setup and the last one do work; the view callback
        // forces ASPECT_FIT when the player renders through SmallVideoPlayerV3, so the video is
        // fitted whole inside the 400dp box.
        player.play(new PlayPath(path, params), player1 -> {
            return null;
        }, view -> {
            if (view instanceof SmallVideoPlayerV3) {
                ((SmallVideoPlayerV3) view).setScaleMode(ScaleMode.ASPECT_FIT);
            }
            return null;
        }, () -> {
            return null;
        }, () -> {
            // The next PK's start makes mRootView visible again.
            mRootView.setVisibility(View.GONE);
            return null;
        });
    }

    public void onLayoutChange() {
        // svgaRootView is null until onViewCreated, so an orientation change before that returns
        // without touching layout.
        if (svgaRootView == null) return;
        if (isLandScape()) {
            // Landscape centres the logo against half of screenWith, then lifts it by three times
            // the 30dp offset. For example, screenWith 1080, LOGO_SVGA 300 and dip2px(30) of 90
            // give 540 - 150 - 270 = 120px.
            int marginTopOffset = 30;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svgaRootView.getLayoutParams();
            layoutParams.topMargin = ((int) screenWith) / 2 - PKConstants.SIZE.LOGO_SVGA / 2 - ScreenUtil.getInstance().dip2px(marginTopOffset) * 3;
            svgaRootView.setLayoutParams(layoutParams);
        } else {
            int marginTopOffset = 0;
            // the skin experiment moves the logo up
            if (AbTestUtils.skinHit()) {
                marginTopOffset = 30;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svgaRootView.getLayoutParams();
            // Portrait takes half of (int)(screenWith / mRatio), adds VideoUtils.getMarginTop()
            // and subtracts half the logo size and the offset. With a quotient of 720, a margin
            // top of 200, LOGO_SVGA 300 and skinHit true (dip2px(30) of 90): 360 + 200 - 150 - 90
            // = 320px.
            layoutParams.topMargin = (int) ((int) screenWith / mRatio) / 2 + VideoUtils.getMarginTop() - PKConstants.SIZE.LOGO_SVGA / 2 - ScreenUtil.getInstance().dip2px(marginTopOffset);
            svgaRootView.setLayoutParams(layoutParams);
        }
    }
}
