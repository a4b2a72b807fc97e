// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAImageView: an ImageView that plays an SVGADrawable for its entity's duration.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Plays the {@link SVGADrawable} set on it: steps its frames over the entity's duration,
 * {@code loops} times (0: until stopped), telling the callback of each step, repeat and the end.
 * At the end it clears the drawable when {@code clearsAfterStop}, else leaves it shown.
 */
public class SVGAImageView extends ImageView {

    /**
     * Which frame stays shown after the end when the drawable is not cleared. The stand-in
     * draws no frames, so either mode just leaves the drawable shown.
     */
    public enum FillMode {
        Backward,
        Forward
    }

    private int loops;
    private boolean clearsAfterStop = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private ValueAnimator animator;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    /** Plays the drawable from its first frame; does nothing without an SVGADrawable. */
    public void startAnimation() {
        stopAnimation(false);
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        drawable.cleared = false;
        int frames = Math.max(1, drawable.videoItem.frames);
        long duration = frames * 1000L / Math.max(1, drawable.videoItem.fps);
        ValueAnimator playing = ValueAnimator.ofInt(0, frames - 1);
        playing.setInterpolator(new LinearInterpolator());
        playing.setDuration(duration);
        playing.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        playing.addUpdateListener(animation -> {
            int frame = (Integer) animation.getAnimatedValue();
            invalidate();
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
        });
        playing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                animator = null;
                if (clearsAfterStop) {
                    drawable.cleared = true;
                    invalidate();
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = playing;
        animating = true;
        playing.start();
    }

    /** Stops playing, clearing the drawable when {@code clearsAfterStop}; no onFinished. */
    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    private void stopAnimation(boolean clear) {
        if (animator != null) {
            ValueAnimator playing = animator;
            animator = null;
            playing.removeAllListeners();
            playing.removeAllUpdateListeners();
            playing.cancel();
        }
        animating = false;
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null && clear) {
            drawable.cleared = true;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}
