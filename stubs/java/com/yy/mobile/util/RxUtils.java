// Stand-in for the host app's SDK: RxUtils.
package com.yy.mobile.util;

import com.yy.mobile.util.log.MLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class RxUtils {

    private RxUtils() {
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** An error handler that logs the error under {@code tag}. */
    public static Consumer<Throwable> errorConsumer(final String tag) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                MLog.error(tag, "rx error", throwable);
            }
        };
    }
}
