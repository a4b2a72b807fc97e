package com.yy.mobile.channelpk.utils

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object RxViewUtlis {

    /**
     * Clicks on [view], keeping only the first within each [millis] window (against double taps).
     */
    @JvmStatic
    fun clicks(view: View?, millis: Long): Observable<Any> {
        return RxView.clicks(view!!).throttleFirst(millis, TimeUnit.MILLISECONDS)
    }
}
