/*
 * Last step of the move chain: once the fly-over ends, removes the snapshot overlay from the
 * container and pops the target side card in, flipping it when isOpen is set.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.animation.Animator
import com.yy.mobile.channelpk.ui.module.grabbear.view.AnimListener

class MoveCardEndListener(
    private val outer: MoveCardAnimListener
) : AnimListener() {
    override fun onAnimationEnd(animation: Animator?) {
        outer.module.grabBearContainer?.removeView(outer.imageView)
        outer.module.animCardOwn(outer.endView, outer.isOpen)
    }
}
