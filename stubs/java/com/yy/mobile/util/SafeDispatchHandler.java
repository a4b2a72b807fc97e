// Stand-in for the host app's SDK: SafeDispatchHandler, a Handler that logs instead of crashing.
package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.log.MLog;

/** A Handler whose messages and runnables can't crash the looper: a throw is logged. */
public class SafeDispatchHandler extends Handler {

    public SafeDispatchHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Throwable t) {
            MLog.error("SafeDispatchHandler", "dispatchMessage error", t);
        }
    }
}
