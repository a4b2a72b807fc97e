/*
 * Animation-end listener that, once the animation finishes, parks the switch button one container
 * height above its resting place and swaps its image to the open icon.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.animation.Animator
import android.view.ViewGroup
import android.widget.ImageView
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.ui.module.grabbear.view.AnimListener

internal class HideContainerAnimListener(
    private val container: ViewGroup,
    private val module: PkGrabBearModule,
    private val switchView: ImageView
) : AnimListener() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        switchView.translationY = -container.height.toFloat()
        switchView.setImageResource(R.drawable.pk_grabbear_open_icon)
    }
}
