/*
 * Parses SVGA animations from a local file or a URL into SVGAVideoEntity values, delivered through
 * RxJava Maybe. Both paths build a fresh SVGAParser per call and bridge its ParseCompletion
 * callback to the Maybe emitter, checking for disposal before each emission. A null context, bad
 * input or a parser failure all end as an error.
 */
package com.yy.mobile.channelpk.utils

import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.net.URL

object SvgaUtils {
    fun parserSvgaFile(context: Context?, file: File) : Maybe<SVGAVideoEntity> {
        return Maybe.create<SVGAVideoEntity> {
            // Anything that is not an existing regular file, such as a directory or a missing
            // path, fails at once with the path in the message.
            if (file.isFile) {
                var svgaParser: SVGAParser? = null
                if (context != null) {
                    svgaParser = SVGAParser(context)
                }
                // Because of the safe call, the FileInputStream is opened only when a parser
                // exists. An exception thrown while opening it reaches the subscriber as an error
                // through Maybe.create.
                svgaParser?.parse(FileInputStream(file),file.path,object : SVGAParser.ParseCompletion{
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (!it.isDisposed) {
                            it.onSuccess(videoItem)
                            it.onComplete()
                        }

                    }

                    override fun onError() {
                        if (!it.isDisposed) {
                            it.onError(Throwable("inner parser error "))
                        }
                    }
                },true)
                // With a null context no parser was made, so this error is the only signal the
                // subscriber gets.
                if (svgaParser == null ) {
                    it.onError(Throwable("mSvgaParser == null"))
                }
            } else {
                it.onError(Throwable("invalid file:" + file.absolutePath))
            }
        }
    }

    fun parserSvgaUrl(context: Context?, svgaUrl : String) : Maybe<SVGAVideoEntity> {
        // subscribeOn places the subscription on the main thread, and observeOn moves the flatMap
        // below onto an io thread, so the URL parse starts off the main thread.
        return Maybe.just(svgaUrl)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap { url ->
                    Maybe.create<SVGAVideoEntity> {
                        if (it.isDisposed) {
                            return@create
                        }
                        if (svgaUrl.isNullOrEmpty()) {
                            it.onError(Throwable("svgaUrl is empty"))
                            return@create
                        }
                        var svgaParser: SVGAParser? = null
                        if (context != null) {
                            svgaParser = SVGAParser(context)
                        }
                        // A malformed address makes URL throw inside Maybe.create, which turns the
                        // exception into an error for the subscriber.
                        svgaParser?.parse(URL(url),object : SVGAParser.ParseCompletion{
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                if (!it.isDisposed) {
                                    it.onSuccess(videoItem)
                                    it.onComplete()
                                }
                            }

                            override fun onError() {
                                if (!it.isDisposed) {
                                    it.onError(Throwable("inner parser error "))
                                }
                            }
                        })
                        if (svgaParser == null) {
                            it.onError(Throwable("mSvgaParser == null"))
                        }
                    }

                }
    }

}
