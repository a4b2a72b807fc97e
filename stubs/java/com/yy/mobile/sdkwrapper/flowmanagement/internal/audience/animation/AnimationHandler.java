// Stand-in for the host app's media SDK: slides a view sideways as the PK push animation.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationHandler {
    private final View target;
    private float transWidthDenominator;
    private Animator.AnimatorListener transAnimListener;
    private ObjectAnimator animator;

    public AnimationHandler(View target) {
        this.target = target;
    }

    /** Pixels that a push of 100% moves the view. */
    public void setTransWidthDenominator(float denominator) {
        transWidthDenominator = denominator;
    }

    public void setTransAnimListener(Animator.AnimatorListener listener) {
        transAnimListener = listener;
    }

    /** Slides to percent of the denominator, at most maxPercent either way, over duration ms. */
    public void startTransAnimDirectly(float maxPercent, float percent, long duration) {
        cancel();
        if (target == null) {
            return;
        }
        float clamped = Math.max(-maxPercent, Math.min(maxPercent, percent));
        animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_X,
                target.getTranslationX(), clamped * transWidthDenominator);
        animator.setDuration(duration);
        if (transAnimListener != null) {
            animator.addListener(transAnimListener);
        }
        animator.start();
    }

    /** Stops the slide and puts the view at the given offset. */
    public void resetTransAnim(float translationX) {
        cancel();
        if (target != null) {
            target.setTranslationX(translationX);
        }
    }

    public void reset() {
        resetTransAnim(0);
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
