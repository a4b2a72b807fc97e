// Stand-in for the host app: animates the room's own video for the PK push effect.
package com.duowan.mobile.basemedia.api.video;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.AnimationHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoAnimationApi {
    private static final VideoAnimationApi INSTANCE = new VideoAnimationApi();

    /** Whether this room's video can be animated. */
    public volatile boolean supportVideoAnim = true;
    /** The handler over the room's video view; null when the room shows no video view. */
    public volatile AnimationHandler videoAnimationHandler;
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static VideoAnimationApi getInstance() {
        return INSTANCE;
    }

    public boolean isSupportVideoAnim() {
        return supportVideoAnim;
    }

    public AnimationHandler getAnimationHandler() {
        return videoAnimationHandler;
    }

    /** Slides the video to percent (at most maxPercent) over duration ms, after delay ms. */
    public void startAnimation(final float maxPercent, final float percent, final long duration, long delay) {
        calls.add("startAnimation max=" + maxPercent + " percent=" + percent + " duration=" + duration + " delay=" + delay);
        mainHandler.removeCallbacksAndMessages(null);
        final AnimationHandler handler = videoAnimationHandler;
        if (handler != null) {
            mainHandler.postDelayed(() -> handler.startTransAnimDirectly(maxPercent, percent, duration), delay);
        }
    }

    public void resetAnimation() {
        calls.add("resetAnimation");
        mainHandler.removeCallbacksAndMessages(null);
        AnimationHandler handler = videoAnimationHandler;
        if (handler != null) {
            handler.reset();
        }
    }
}
