/*
 * Fetches a fixed set of remote resources through YYResourcesManagerImpl, keyed by name. preStart
 * runs once and walks every key on the io scheduler. It fires a request for each URL and only logs
 * the outcome. get wraps the download for a single key in a Maybe that emits the local File or an
 * error. The two paths share the URL map and the isStarted guard. Callers can call get at any
 * time, whether or not preStart has run.
 */
package com.yy.mobile.channelpk.predownload

import android.annotation.SuppressLint
import com.yy.mobile.util.log.MLog
import com.yymobile.core.resources.OnLoadResourcesListener
import com.yymobile.core.resources.YYResourcesManagerImpl
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 提前预下载
 */
object PreDownloadMgr {
    private const val TAG = "PreDownloadMgr"

    /**
     * Copied once from SvgaPreDownloadUrls when the object first initializes. A key that is not
     * here makes get fail at once.
     */
    private val preDownloadUrls: MutableMap<String, String> = mutableMapOf<String, String>().apply {
        putAll(SvgaPreDownloadUrls)
    }

    /**
     * Set before subscribing, so repeated preStart calls are ignored. It is reset only if the key
     * stream itself errors, not when a single download fails.
     */
    private var isStarted: Boolean = false

    @SuppressLint("CheckResult")
    fun preStart() {
        MLog.debug(TAG, "preStart, isStarted:${isStarted}")
        if (isStarted) return
        isStarted = true
        // Requests are fire-and-forget. Nothing waits for them, and they pass false where
        // downloadUrlForKey passes true.
        Observable.fromIterable(preDownloadUrls.keys).observeOn(
            Schedulers.io()
        ).subscribe({ key ->
            val url = preDownloadUrls[key]
            // A key with a null or empty URL is skipped without logging.
            if (url.isNullOrEmpty()) return@subscribe
            MLog.debug(TAG, "preStart, key:${key}, download url:${url}")
            YYResourcesManagerImpl.request(
                url,
                object : OnLoadResourcesListener {
                    override fun onDownloadSuccess(file: File) {
                        MLog.debug(
                            TAG,
                            "preStart, download succ key${key}, url:$url, local path:${file.absolutePath}"
                        )
                    }

                    override fun onDownloadError(error: String) {
                        MLog.debug(
                            TAG,
                            "preStart, download error:${error}, key:${key}, url:$url"
                        )
                    }
                },
                false
            )
        }, { err ->
            isStarted = false
            MLog.error(TAG, "preStart, start error:${err}")
        })
    }

    /**
     * Lazy: nothing happens until subscription. Each subscription issues a new request, and the
     * create block runs on the io scheduler.
     */
    fun get(key: String): Maybe<File> {
        return downloadUrlForKey(key).subscribeOn(Schedulers.io())
    }

    private fun downloadUrlForKey(key: String): Maybe<File> {
        return Maybe.create { emitter ->
            val url = preDownloadUrls[key]
            MLog.debug(TAG, "downloadUrlForKey, key:${key}, download url:${url}")
            // An unknown key, or one mapped to "", gives an error carrying the key.
            if (url.isNullOrEmpty()) {
                emitter.onError(Throwable("url is empty, key:${key}"))
                return@create
            }
            YYResourcesManagerImpl.request(
                url,
                object : OnLoadResourcesListener {
                    override fun onDownloadSuccess(file: File) {
                        MLog.debug(
                            TAG,
                            "downloadUrlForKey, download succ, key:${key}, local path:${file.absolutePath}"
                        )
                        // Skips emission if the subscriber has already disposed. Maybe ends at
                        // onSuccess, so the onComplete that follows has no effect.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(file)
                            emitter.onComplete()
                        }
                    }

                    override fun onDownloadError(error: String) {
                        MLog.error(
                            TAG,
                            "downloadUrlForKey, download error: ${error}, key:${key}"
                        )
                        if (!emitter.isDisposed) {
                            // Only the message string is kept. The failure reaches subscribers as
                            // a plain Throwable.
                            emitter.onError(Throwable(error))
                        }
                    }
                },
                true
            )
        }
    }
}
