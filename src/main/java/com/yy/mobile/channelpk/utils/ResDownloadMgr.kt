/*
 * Downloads a URL into the app's pkChannelRes cache directory and exposes the result as an RxJava
 * Single. The download callbacks hold the Single's emitter only through weak references. Disposing
 * the Single clears those references, so a response that arrives later is dropped.
 */
package com.yy.mobile.channelpk.utils

import com.yy.mobile.config.BasicConfig
import com.yy.mobile.http.DiskCache
import com.yy.mobile.http.RequestError
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Cancellable
import java.lang.ref.WeakReference

object ResDownloadMgr {
    @JvmStatic
    fun download(url : String) : Single<String> {
        // Single.create runs this block once per subscription, so each subscriber starts its own
        // download and nothing happens until someone subscribes.
        return Single.create(SingleOnSubscribe<String> {
            val config = BasicConfig.getInstance()
            val resDir = DiskCache.getCacheDir(config.appContext,true,"pkChannelRes")
            if (!resDir.exists()){
                resDir.mkdirs()
            }

            val target = resDir.absolutePath

            val sucListener = SuccessListener(it)
            val errListener = ErrorListener(it)

            // The cancellable is registered before the request is submitted, so disposal at any
            // later point detaches both listeners.
            it.setCancellable {
                sucListener.cancel()
                errListener.cancel()
            }

            RequestManager.instance().submitDownloadRequestV2(url, target,
                    false, true,
                    true, true,
                    sucListener, errListener, null, null, null)
        })
    }


    class SuccessListener<T>(emitter: SingleEmitter<T>) : ResponseListener<T>, Cancellable {
        private val weakRef: WeakReference<SingleEmitter<T>> = WeakReference(emitter)

        override fun onResponse(response: T) {
            val emitter = weakRef.get()
            // Emits whatever the request manager passes in. If the reference was cleared or the
            // emitter was already collected, nothing is emitted.
            emitter?.onSuccess(response)
        }

        override fun cancel() {
            weakRef.clear()
        }
    }

    class ErrorListener<T>(emitter: SingleEmitter<T>) : ResponseErrorListener, Cancellable {
        private val weakRef: WeakReference<SingleEmitter<T>> = WeakReference(emitter)

        override fun onErrorResponse(error: RequestError?) {
            val emitter = weakRef.get()
            // The error is skipped when the Single is disposed or the error is null. In either
            // case the Single receives no error signal.
            emitter?.takeIf { !it.isDisposed }?.apply {
                error?.let {
                    onError(it)
                }
            }
        }
        override fun cancel() {
            weakRef.clear()
        }
    }
}
