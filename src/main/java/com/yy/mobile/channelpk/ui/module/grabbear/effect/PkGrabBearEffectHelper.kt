/*
 * Plays the bear-run-away SVGA animation on a given SVGAImageView and, for the anchor, a timed AR
 * effect through IVideoEffectCompatCore. Building the helper starts a background pre-parse of the
 * SVGA, and setAnchorArEffectUrl pre-downloads AR files with ArFileManager. showBearRunAwayEffect
 * chains parse, playback, an optional callback and an optional AR step; the AR effect is applied
 * on subscription and removed after AR_EFFECT_DELAY seconds. Every subscription is held in a field
 * or in effectRequests, so release can dispose them together.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.effect

import android.app.Activity
import android.text.TextUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.liveapi.mobilelive.api.IVideoEffectCompatCore
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityCheckUtils
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.sticker.ArFileManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

private const val TAG = "PkGrabBearEffectHelper"
private const val AR_EFFECT_TAG = "ChannelPk_GrabBear_ArEffect"
private const val SVGA_URL_SHEEP_ANGRY = "http://assets.example/557e290f-5f8f-41e1-b7f0-73aa3b4e0881.svga"

/**
 * 抓熊特效类
 *
 */
class PkGrabBearEffectHelper(private val isAnchor: Boolean) {

    private var svgaRequest: Disposable? = null
    private var arEffectDownloadReq: Disposable? = null
    /**
     * Stays undisposed while an AR effect is applied; showArEffectInner uses it as a busy flag.
     */
    private var delayStopArEffectTimer: Disposable? = null
    private val arFileManager = ArFileManager("channelPkEffect")
    /**
     * Empty until setAnchorArEffectUrl receives a non-empty URL; showArEffect does nothing while
     * it is empty.
     */
    private var arEffectUrl = ""
    /**
     * Each run-away effect subscription is added here; once release disposes it, anything added
     * later is disposed at once.
     */
    private var effectRequests = CompositeDisposable()
    companion object {
        private const val TAG = "PkGrabBearEffectHelper"
        private const val ACTION_TAG = "ChannelPk_GrabBear_ArEffect"
        // 特效播放时长
        private const val AR_EFFECT_DELAY = 6L

        private const val BEAR_RUN_AWAY_SVGA_URL = "http://effects.example/557e290f-5f8f-41e1-b7f0-73aa3b4e0881.svga"
    }

    /**
     * Starts parsing the run-away SVGA as soon as the helper is built, before any effect is
     * requested.
     */
    init {
        preDownloadSvga()
    }

    /**
     * 主播更新AR特效信息，开始预下载AR资源
     */
    fun setAnchorArEffectUrl(url: String?) {
        // Null or empty URLs are ignored, and passing the current URL again does not start a
        // second download.
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (!TextUtils.equals(url, arEffectUrl)) {
            MLog.info(TAG, "setAnchorArEffectUrl $url")
            arEffectUrl = url!!
            preDownloadEffect()
        }
    }

    /**
     * 预下载AR资源
     */
    private fun preDownloadEffect() {
        // Disposing the previous request first means only the latest URL's download stays
        // subscribed; a null result from getArFiles leaves the field null.
        arEffectDownloadReq?.dispose()
        arEffectDownloadReq = arFileManager.getArFiles(arEffectUrl)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                MLog.info(TAG, "downloadArEffect success $arEffectUrl")
            }, {
                MLog.error(TAG, "downloadArEffectError", it)
            })
    }

    /**
     * The parsed entity is dropped and only completion or failure is logged; the callbacks check
     * isDisposed so nothing is emitted after release.
     */
    private fun preDownloadSvga() {
        svgaRequest?.dispose()
        svgaRequest = Completable.create {
            val parser = SVGAParser(BasicConfig.getInstance().appContext)
            parser.parse(URL(BEAR_RUN_AWAY_SVGA_URL), object : SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (!it.isDisposed) {
                        it.onComplete()
                    }
                }

                override fun onError() {
                    if (!it.isDisposed) {
                        it.onError(Throwable("pre parse svga error"))
                    }
                }
            })
        }.subscribeOn(Schedulers.io())
            .subscribe({
                MLog.info(TAG, "preDownloadSvga complete")
            }, RxUtils.errorConsumer(TAG + " preDownloadSvga"))
    }

    /**
     * 展示抓熊跑了SVGA
     */
    fun showBearRunAwayEffect(svgaImageView: SVGAImageView, runArEffectAfter: Boolean = false, runnableAfterSvgaComplete : Runnable?= null) {
        // Parsing runs on io and playback on the main thread, and the 5 s timeout covers both, so
        // a parse that takes 6 s ends in the error branch. There the runnable is skipped, but the
        // AR effect still starts when runArEffectAfter is true.
        MLog.info(TAG, "showBearRunAwayEffect")
        effectRequests.add(parseSvga(svgaImageView, BEAR_RUN_AWAY_SVGA_URL).flatMapCompletable {
            showSvga(svgaImageView, it)
        }.observeOn(AndroidSchedulers.mainThread())
            .timeout(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe({
                runnableAfterSvgaComplete?.run()
                if (runArEffectAfter) {
                    showArEffect()
                }}, {
                MLog.error(TAG, "showBearRunAwayEffect error", it)
                if (runArEffectAfter) {
                    showArEffect()
                }
            }))
    }

    /**
     * The context is checked when the Single is built: if it is not a valid Activity the result is
     * an immediate error and no parse starts. Callbacks that arrive after disposal, such as after
     * the caller's timeout, are dropped.
     */
    private fun parseSvga(svgaImageView: SVGAImageView, path: String): Single<SVGAVideoEntity> {
        val mContext = svgaImageView.context
        if (mContext is Activity && ActivityCheckUtils.checkActivityValid(mContext)){
            val svgaParser = SVGAParser(mContext)
            return Single.create<SVGAVideoEntity> { emitter ->
                svgaParser.parse(URL(path), object: SVGAParser.ParseCompletion{
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (emitter.isDisposed) {
                            return
                        }
                        emitter.onSuccess(videoItem)
                    }

                    override fun onError() {
                        if (emitter.isDisposed) {
                            return
                        }
                        emitter.onError(Throwable("parse svga error"))
                    }
                })
            }.subscribeOn(Schedulers.io())
        }
        return Single.error(Throwable("parse svga but context is invalid"))
    }

    /**
     * Runs its body on the main thread, where the view may be touched; loops = 1 makes onFinished
     * fire once, which completes the stream. doFinally stops the animation on completion, error or
     * disposal, so a timeout also halts playback.
     */
    private fun showSvga(svgaImageView: SVGAImageView, videoItem: SVGAVideoEntity): Completable {
        val mContext = svgaImageView.context
        if (mContext is Activity && ActivityCheckUtils.checkActivityValid(mContext)) {
            return Completable.create {
                // Raises the view above its siblings so the effect draws over them.
                svgaImageView.bringToFront()
                svgaImageView.loops = 1
                svgaImageView.callback = object : SVGACallback {
                    override fun onFinished() {
                        if (!it.isDisposed) {
                            it.onComplete()
                        }
                    }

                    override fun onPause() {
                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }
                }
                svgaImageView.setImageDrawable(SVGADrawable(videoItem))
                svgaImageView.startAnimation()
            }.subscribeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    svgaImageView.stopAnimation()
                }
        }
        return Completable.error(Throwable("parse svga but context is invalid"))
    }

    /**
     * 主播执行AR播放
     */
    private fun showArEffect () {
        // Requests the AR files again, replacing any pre-download, keeps only paths that exist and
        // are not directories, and accepts exactly one; zero or several files end in a logged
        // error and no effect.
        if (!isAnchor || TextUtils.isEmpty(arEffectUrl)) {
            MLog.info(TAG, "showArEffect but url is empty or isAnchor:$isAnchor")
            return
        }

        arEffectDownloadReq?.dispose()
        arEffectDownloadReq = arFileManager.getArFiles(arEffectUrl)
            ?.subscribeOn(Schedulers.io())
            ?.flatMap<String> { fileList ->
                Single.create<String> {
                    val files = fileList.filter { path ->
                        val file = File(path)
                        file.exists() && file.isDirectory.not()
                    }
                    if (files.size != 1) {
                        it.onError(Throwable("file size not 1"))
                    } else {
                        it.onSuccess(files[0])
                    }
                }
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                MLog.info(TAG, "start showArEffect $arEffectUrl")
                showArEffectInner(it)
            }, {
                MLog.error(TAG, "showArEffect", it)
            })
    }

    private fun showArEffectInner(effectFile: String) {
        // An undisposed timer means an effect is still showing, so a second trigger within the 6 s
        // is ignored rather than restarting it.
        if (delayStopArEffectTimer != null && !delayStopArEffectTimer!!.isDisposed) {
            return
        }
        CoreFactory.getCore(IVideoEffectCompatCore::class.java)?.run {
            delayHideArEffect(this, effectFile)
        }
    }

    /**
     * The effect is applied when the timer is subscribed and removed by tag in doFinally, which
     * runs when the 6 s pass, on error, or when release disposes the timer early.
     */
    private fun delayHideArEffect(videoFilter: IVideoEffectCompatCore, effectFile: String) {
        MLog.info(TAG, "delayHideArEffect(), effectFile:$effectFile ")
        RxUtils.dispose(delayStopArEffectTimer)
        delayStopArEffectTimer = Completable.timer(AR_EFFECT_DELAY, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                videoFilter.setJoyPkEffect(effectFile, 1, ACTION_TAG)
            }
            .doFinally {
                videoFilter.removeJoyPkEffectWithTag(ACTION_TAG)
            }
            .subscribe({
                MLog.info(TAG, "delayHideArEffect complete")
            }, RxUtils.errorConsumer(TAG))
    }

    /**
     * Disposing the timer also removes a showing AR effect through its doFinally; effectRequests
     * cannot be reused afterwards.
     */
    fun release() {
        svgaRequest?.dispose()
        arEffectDownloadReq?.dispose()
        delayStopArEffectTimer?.dispose()
        effectRequests.dispose()
    }

}
