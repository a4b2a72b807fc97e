/*
 * Supplies two resources for the parkour screen: an AR effect shown on server notifications, and
 * rounded anchor head images cached on disk. `onCreate` subscribes to the `IParkourCore` AR effect
 * notifications. Each notification that gets through cancels any earlier load. Then, for a
 * logged-in user who is live, it fetches the files via `ArFileManager` and applies the single
 * regular file as a tagged effect. `downloadImage` fetches an image through Glide, writes a
 * rounded PNG under the `parkourResources/image` folder of the root dir, and hands back its path
 * on the main thread. `onDestroy` disposes both subscriptions and removes the effect.
 */
package com.yy.mobile.channelpk.parkour.helper

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.parkour.ParkourContainerComponent
import com.yy.mobile.channelpk.parkour.ParkourContainerPresenter
import com.yy.mobile.channelpk.parkour.core.IParkourCore
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.liveapi.mobilelive.api.IVideoEffectCompatCore
import com.yy.mobile.ui.utils.bindFragment
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.mobilelive.IMobileLiveCore
import com.yymobile.core.sticker.ArFileManager

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import tv.athena.util.common.FileUtils
import tv.athena.util.common.ImageUtils

private const val TAG = "ParkourResourceHelper"

class ParKourResourceHelper : BaseParkourHelper() {
    /**
     * The same name serves as the `ArFileManager` key and as the subfolder under the root dir used
     * by `getResourceDir`.
     */
    private val fileDir: String = "parkourResources"
    private val arFileManager: ArFileManager = ArFileManager(fileDir)
    /**
     * Subscription to effect notifications; it is replaced on every registration.
     */
    private var arEffectNotify: Disposable? = null
    /**
     * The effect load in progress; disposing it before it finishes removes the effect through
     * `doOnDispose`.
     */
    private var arEffectLoadReq: Disposable? = null

    override fun onCreate(view: ParkourContainerComponent?, presenter: ParkourContainerPresenter?) {
        super.onCreate(view, presenter)
        registerArEffectNotify()
    }

    private fun registerArEffectNotify() {
        // Disposing the old subscription first stops a repeated `onCreate` from stacking two
        // listeners.
        arEffectNotify?.dispose()
        // `throttleFirst` keeps the first notification in each two-second window, so notices at
        // 0s, 0.5s and 1.9s produce only the first `showArEffect` call.
        arEffectNotify = CoreFactory.getCore(IParkourCore::class.java).registParkourArEffectNotify()
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    MLog.info("ParkourResourceHelper", "receive show ArEffect, ${it.url}")
                    showArEffect(it.url)
                },
                RxUtils.errorConsumer("ParkourResourceHelper-arEffectNotify")
            )
    }

    /**
     * The directory is created on demand, so callers can write into it without checking.
     */
    private fun getResourceDir(): File {
        val config = BasicConfig.getInstance()
        return File(config.rootDir, fileDir).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }

    private fun showArEffect(url: String?) {
        // Disposing an unfinished previous load runs its doOnDispose, which removes the current
        // effect. An empty URL also clears an effect whose load has already finished.
        arEffectLoadReq?.dispose()
        if (TextUtils.isEmpty(url)) {
            clearArEffect()
            return
        }
        // A new effect loads only for a logged-in user who `IMobileLiveCore` reports as live.
        // Otherwise the method just logs, and any earlier load has already been disposed above.
        if (LoginUtil.isLogined()) {
            val api = CoreFactory.getCore(IMobileLiveCore::class.java)
            if (api != null && api.isLoginUserMobileLive()) {
                // If `getArFiles` returns null, `arEffectLoadReq` becomes null and nothing loads.
                // The path list drops missing paths and directories, and exactly one path must
                // remain.
                arEffectLoadReq = arFileManager.getArFiles(url!!)?.subscribeOn(Schedulers.io())
                    ?.map { resourceDirPath ->
                        resourceDirPath.filterNot {
                            val file = File(it)
                            !file.exists() || file.isDirectory
                        }.let {
                            // For example, a folder plus one file leaves the file, but two files
                            // or none fail with an error that goes to the error consumer, and no
                            // effect is set.
                            if (it.size != 1) {
                                throw Throwable("file size not 1")
                            }
                            it[0]
                        }.apply {
                            MLog.info("ParkourResourceHelper", "download and parse arFile success:$this")
                        }
                    }
                    ?.flatMapCompletable { arFile ->
                        Completable.create {
                            val compatCore = CoreFactory.getCore(IVideoEffectCompatCore::class.java)
                            // The tag matches the one used by `doOnDispose` and `clearArEffect`,
                            // so both can remove exactly this effect.
                            compatCore?.setJoyPkEffect(arFile, 1, "ParkourResourceHelper")
                            it.onComplete()
                        }
                    }
                    ?.doOnDispose {
                        MLog.info("ParkourResourceHelper", "showArEffect dispose")
                        CoreFactory.getCore(IVideoEffectCompatCore::class.java)?.removeJoyPkEffectWithTag("ParkourResourceHelper")
                    }
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        {
                            MLog.info("ParkourResourceHelper", "show arEffect complete")
                        },
                        RxUtils.errorConsumer("ParkourResourceHelper-showArEffect")
                    )
                // Returning here skips the "not anchor" log, which only the ineligible path
                // reaches.
                return
            }
        }
        MLog.info("ParkourResourceHelper", "showArEffect user not anchor")
    }

    @SuppressLint("CheckResult")
    fun downloadImage(url: String?, callBack: (locationUrl: String) -> Unit) {
        MLog.info("ParkourContainerPresenter", "downloadImage->$url")
        // With an empty URL the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The view acts as the lifecycle owner: `bindFragment` ties the subscription to it, and
        // without a view nothing is requested.
        val lifecycleOwner = view ?: return
        // Because the `subscribeOn` nearest the source wins, the Glide request starts on the main
        // thread, while the file work in `map` runs on io.
        Single.create<File> {
            this.glideCacheImage(url!!, it)
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .map { orignFile ->
                val fileName = FileUtils.getFileNameNoExtension(orignFile)
                val imgDirFile = File(this.getResourceDir(), "image")
                if (!imgDirFile.exists()) {
                    imgDirFile.mkdirs()
                }
                // The PNG name is taken from the cached file's name without its extension. An
                // existing PNG is reused without rounding again, so the same cached image maps to
                // one file.
                File(imgDirFile, "${fileName}.png").let {
                    if (it.exists() || this.saveToRoundImage(orignFile, it)) {
                        it
                    } else {
                        // A failed save goes to the error consumer, and the callback is not
                        // called.
                        throw Throwable("save round image error")
                    }
                }.absolutePath
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindFragment(lifecycleOwner)
            .subscribe(
                {
                    callBack(it)
                },
                RxUtils.errorConsumer("ParkourContainerPresenter-downloadImage")
            )
    }

    /**
     * Returns the result of `ImageUtils.save`, so a false value makes `downloadImage` fail instead
     * of returning a missing file.
     */
    private fun saveToRoundImage(
        originFile: File,
        targetFile: File
    ): Boolean {
        //roundbitmap
        val orignBitmap = ImageUtils.getBitmap(originFile)
        val roundedBitmap = ImageUtils.toRound(orignBitmap, 0, 0, true)
        //save image
        return ImageUtils.save(roundedBitmap, targetFile, Bitmap.CompressFormat.PNG, true)
    }

    private fun glideCacheImage(
        url: String,
        emitter: SingleEmitter<File>
    ) {
        // A missing view fails the Single at once, because Glide needs the fragment.
        if (view == null) {
            emitter.onError(Throwable("view is invalid"))
            return
        }
        // `view` must be a Fragment for this cast. `download` fetches the raw file into Glide's
        // cache, and `preload` starts it without a display target.
        Glide.with(view as Fragment)
            .download(url)
            .apply(RequestOptions.centerCropTransform())
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>?,
                    isFirstResource: Boolean
                ): Boolean {
                    MLog.error("ParkourContainerPresenter", "downloadImage error", e)
                    // The `isDisposed` checks stop results from being delivered after the
                    // subscriber has gone, for example once the fragment is destroyed.
                    if (!emitter.isDisposed) {
                        emitter.onError(e ?: Throwable("download image $url fail"))
                    }
                    // Returning false leaves Glide's own handling of the result in place.
                    return false
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any?,
                    target: Target<File>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    val filePath = resource?.absolutePath
                    MLog.info("ParkourContainerPresenter", "downloadFile->$url, success:$filePath")
                    if (!emitter.isDisposed) {
                        // A ready callback without a usable file path is reported as an error, not
                        // as success.
                        if (!TextUtils.isEmpty(filePath)) {
                            emitter.onSuccess(resource!!)
                        } else {
                            emitter.onError(Throwable("receive success but not found localimage"))
                        }
                    }
                    return false
                }
            }).preload()
    }

    /**
     * The effect is removed first, then the load is disposed; a load still pending runs its
     * `doOnDispose` and removes the same tag again.
     */
    fun clearArEffect() {
        MLog.info("ParkourResourceHelper", "clearArEffect")
        CoreFactory.getCore(IVideoEffectCompatCore::class.java)?.removeJoyPkEffectWithTag("ParkourResourceHelper")
        arEffectLoadReq?.dispose()
    }

    /**
     * Notifications are stopped before clearing, so no new effect can start after cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        arEffectNotify?.dispose()
        clearArEffect()
    }
}
