/*
 * When an animation ends, flips the side card open with animOpenCard, but only if isOpen was set;
 * otherwise nothing happens.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.animation.Animator
import com.yy.mobile.channelpk.ui.module.grabbear.view.AnimListener
import com.yy.mobile.channelpk.ui.module.grabbear.view.BearCardViewOwn

class OpenCardAnimListener(
    private val isOpen: Boolean,
    private val endView: BearCardViewOwn
) : AnimListener() {
    override fun onAnimationEnd(animation: Animator?) {
        if (isOpen) {
            endView.animOpenCard()
        }
    }
}
