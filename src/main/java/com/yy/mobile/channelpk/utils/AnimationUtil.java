/*
 * Builds, without starting, ObjectAnimator instances that drive one View property from a start
 * value to an end value or through several values. Callers set the duration and interpolator and
 * decide when to start. Each method hands a property name to ObjectAnimator.ofFloat, which
 * animates the view through that property's setter.
 */
package com.yy.mobile.channelpk.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {

    public static ObjectAnimator getTranslateYAnimation(final View view, final float start, final float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", start,end);
        return anim;
    }

    public static ObjectAnimator getTranslateXAnimation(final View view, final float start, final float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", start,end);
        return anim;
    }

    /**
     * Uses rotationY, so the view turns around its vertical axis like a card flip rather than
     * spinning in its own plane.
     */
    public static ObjectAnimator getRotateAnimation(final View view, final float start, final float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotationY", start,end);
        return anim;
    }

    public static ObjectAnimator getScaleXAnimation(final View view, final float start, final float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleX", start,end);
        return anim;
    }

    /**
     * The varargs form passes every value as a keyframe; for example 1, 1.2, 1 grows the view and
     * then returns it to its normal size.
     */
    public static ObjectAnimator getScaleXAnimation(final View view, final float ...values) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleX", values);
        return anim;
    }

    public static ObjectAnimator getScaleYAnimation(final View view, final float start, final float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleY", start,end);
        return anim;
    }

    public static ObjectAnimator getScaleYAnimation(final View view, final float ...values) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleY", values);
        return anim;
    }

    public static ObjectAnimator getAlphaAnimation(final View view, final float start, final float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", start,end);
        return anim;
    }
}
