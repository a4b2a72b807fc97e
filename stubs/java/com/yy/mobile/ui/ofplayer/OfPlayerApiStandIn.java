// Stand-in for the host app's SDK: the effect player core (a renderer: plain stand-in, no decoding).
package com.yy.mobile.ui.ofplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Found through HostServices. Attaching adds an empty view; loading an existing file reports
 * onLoaded on the main thread; play reports onPlayed(0). Messages sent are recorded; a run or
 * test can answer the module with {@code getMessageListener().onNotify(json)}.
 */
public class OfPlayerApiStandIn implements OfPlayerApi {

    private static final String TAG = "OfPlayerApi";

    private final Handler main = new Handler(Looper.getMainLooper());
    private View view;
    private OfPlayerListener listener;
    private OfMessageListener messageListener;

    public volatile boolean playing;
    /** Every message sent to the effect, oldest first. */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void attach(ViewGroup parent, int index) {
        release();
        view = new View(parent.getContext());
        parent.addView(view, Math.min(index, parent.getChildCount()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setListener(OfPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMessageListener(OfMessageListener listener) {
        this.messageListener = listener;
    }

    public OfMessageListener getMessageListener() {
        return messageListener;
    }

    @Override
    public void load(String name, String config, String path) {
        if (path == null || !new File(path).isFile()) {
            MLog.warn(TAG, "load: no file %s", path);
            return;
        }
        main.post(() -> {
            OfPlayerListener l = listener;
            if (l != null) {
                l.onLoaded();
            }
        });
    }

    @Override
    public void play() {
        playing = true;
        if (listener != null) {
            listener.onPlayed(0);
        }
    }

    @Override
    public void sendMessage(String json) {
        messages.add(json);
        MLog.info(TAG, "sendMessage %s", json);
    }

    @Override
    public void release() {
        playing = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
