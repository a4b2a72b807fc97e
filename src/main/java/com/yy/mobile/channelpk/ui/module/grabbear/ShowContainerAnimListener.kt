/*
 * On animation end, returns the switch button to translationY 0, its resting place beside a shown
 * container, and sets its image to the close icon.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.animation.Animator
import android.widget.ImageView
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.ui.module.grabbear.view.AnimListener

internal class ShowContainerAnimListener(
    private val switchView: ImageView
) : AnimListener() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        switchView.translationY = 0f
        switchView.setImageResource(R.drawable.pk_grabbear_close_icon)
    }
}
