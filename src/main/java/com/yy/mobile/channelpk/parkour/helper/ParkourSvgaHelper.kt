/*
 * Wraps SVGA decoding from a URL in an RxJava Single that subscribes on the io scheduler. Two
 * overloads bind that Single to a lifecycle and deliver results on the main thread. Each
 * subscription registers its listener in a shared map keyed by URL, and doFinally removes that
 * entry. A listener stops emitting once its emitter is nulled by a callback or cancel, so later
 * callbacks do nothing.
 */
package com.yy.mobile.channelpk.parkour.helper

import android.annotation.SuppressLint
import android.text.TextUtils
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.trello.rxlifecycle3.LifecycleProvider
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.MLog
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

object ParkourSvgaHelper {

    /**
     * Holds one pending listener per URL. It is touched from the create block and from doFinally,
     * which may run on different threads.
     */
    private val parseListeners = ConcurrentHashMap<String, ParkourSvgaParseListener>()

    fun parse(url: String?): Single<SVGAVideoEntity> {
        return when {
            // A null or empty URL fails at once and never touches the map, so url is non-null
            // inside the create block.
            TextUtils.isEmpty(url) -> Single.error(Throwable("url must not null"))
            else -> Single.create<SVGAVideoEntity> {
                // a newer request for the same url cancels the pending one
                parseListeners.remove(url)?.onCancel()
                ParkourSvgaParseListener(it, url!!).also { listener ->
                    parseListeners[url] = listener
                    SVGAParser(BasicConfig.getInstance().appContext)
                        .decodeFromURL(URL(url), listener)
                }
            }.doFinally {
                // Runs after success, error or dispose. Passing false detaches the emitter without
                // signalling, because the Single has already ended.
                parseListeners.remove(url)?.onCancel(false)
            }.subscribeOn(Schedulers.io())
        }
    }


    /**
     * Errors are only logged, and bindToLifecycle disposes the subscription when the lifecycle
     * ends.
     */
    @SuppressLint("CheckResult")
    fun <T> parse(
        url: String?,
        lifecycle: LifecycleProvider<T>,
        callBack: (SVGAVideoEntity) -> Unit
    ) {
        parse(url)
            .compose(lifecycle.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callBack.invoke(it)

            }, {
                MLog.error("ParkourSvgaHelper", "parse error:${url}", it)
            })
    }

    /**
     * Same as the overload above, except that errorCallBack also runs on the main thread after
     * logging.
     */
    @SuppressLint("CheckResult")
    fun <T> parse(
        url: String?,
        lifecycle: LifecycleProvider<T>,
        successCallBack: (SVGAVideoEntity) -> Unit,
        errorCallBack: (Throwable) -> Unit
    ) {
        parse(url)
            .compose(lifecycle.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                successCallBack.invoke(it)
            }, {
                MLog.error("ParkourSvgaHelper", "parse error:${url}", it)
                errorCallBack.invoke(it)
            })
    }

    private class ParkourSvgaParseListener(
        var emitter: SingleEmitter<SVGAVideoEntity>?,
        val url: String
    ) : SVGAParser.ParseCompletion {

        /**
         * When true, a still-live subscriber receives an error. This is how a superseded request
         * ends.
         */
        fun onCancel(disposeEmitter: Boolean = true) {
            if (disposeEmitter) {
                emitter?.apply {
                    if (!isDisposed) {
                        onError(Throwable("parse request has been cancel"))
                    }
                }
            }
            MLog.info("ParkourSvgaParseListener", "parse been cancel:$url")
            emitter = null
        }

        /**
         * If the subscriber has already been disposed, the decoded entity is dropped.
         */
        override fun onComplete(videoItem: SVGAVideoEntity) {
            emitter?.apply {
                if (!isDisposed) {
                    onSuccess(videoItem)
                }
            }
            MLog.info("ParkourSvgaParseListener", "parse complete:$url")
            emitter = null

        }

        override fun onError() {
            emitter?.apply {
                if (!isDisposed) {
                    onError(Throwable("parse svga fail"))
                }
            }
            MLog.info("ParkourSvgaParseListener", "parse error:$url")
            emitter = null
        }
    }
}
