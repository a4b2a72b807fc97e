/*
 * On animation end, snaps the container to translationY 0, so it rests fully shown whatever offset
 * the animation reached.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.animation.Animator
import android.view.ViewGroup
import com.yy.mobile.channelpk.ui.module.grabbear.view.AnimListener

internal class ShowContainerSlideListener(
    private val container: ViewGroup
) : AnimListener() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        container.translationY = 0f
    }
}
