package com.yy.mobile.channelpk.ui.module.firstblood

import android.text.TextUtils
import com.yy.mobile.liveapi.mobilelive.api.IVideoEffectCompatCore
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.sticker.ArFileManager
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Plays an AR effect on the anchor's video through the host's video-effect core: the effect file
 * is downloaded, applied, and taken off again after the given seconds.
 */
class ArController {

    companion object {
        private const val TAG = "[11-欢乐斗-ArController]"
        private const val EFFECT_TAG = "ChannelPk_FirstBlood_ArEffect"
    }

    private val arFileManager = ArFileManager("channelPkEffect")
    private var loadReq: Disposable? = null
    private var playTimer: Disposable? = null

    /**
     * Starts the effect at [url] for [seconds]. While one is still playing a new start is
     * dropped, so the running effect keeps its window.
     */
    fun startPlayAr(url: String, seconds: Int) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (playTimer?.isDisposed == false || loadReq?.isDisposed == false) {
            MLog.info(TAG, "startPlayAr but one is playing, url:$url")
            return
        }
        MLog.info(TAG, "startPlayAr url:$url, seconds:$seconds")
        loadReq = arFileManager.getArFiles(url)
            ?.subscribeOn(Schedulers.io())
            ?.map { paths ->
                // Exactly one regular file must be left, like the other AR helpers expect.
                val files = paths.filter { File(it).let { file -> file.exists() && !file.isDirectory } }
                if (files.size != 1) {
                    throw Throwable("file size not 1")
                }
                files[0]
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ effectFile ->
                play(effectFile, seconds)
            }, RxUtils.errorConsumer(TAG))
    }

    private fun play(effectFile: String, seconds: Int) {
        val core = CoreFactory.getCore(IVideoEffectCompatCore::class.java) ?: return
        RxUtils.dispose(playTimer)
        // Applied on subscribe and removed in doFinally: after the timer or when stopped early.
        playTimer = Completable.timer(seconds.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { core.setJoyPkEffect(effectFile, 1, EFFECT_TAG) }
            .doFinally { core.removeJoyPkEffectWithTag(EFFECT_TAG) }
            .subscribe({
                MLog.info(TAG, "ar effect finished")
            }, RxUtils.errorConsumer(TAG))
    }

    /**
     * Stops a pending download and takes off an effect that is still shown.
     */
    fun stopPlayVr() {
        MLog.info(TAG, "stopPlayVr")
        loadReq?.dispose()
        playTimer?.dispose()
    }
}
