package com.yy.mobile.channelpk.ui.module.grabbear.view;

import android.animation.Animator;

/**
 * Animator.AnimatorListener with empty bodies: override only the callbacks you need. Written in
 * Java so that Kotlin subclasses may take the animator as {@code Animator?}.
 */
public class AnimListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
