/*
 * Listener that, when an earlier animation ends, carries on moving the head middle card to a side
 * card. It hides startView, drops it from the module's mMidCardList, grows the next card back to
 * full size and re-pivots the card that becomes second. It then starts the module's createMoveCard
 * fly-over on the snapshot imageView and chains MoveCardEndListener, which removes the overlay and
 * pops endView in.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.animation.Animator
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.yy.mobile.channelpk.ui.module.grabbear.view.AnimListener
import com.yy.mobile.channelpk.ui.module.grabbear.view.BearCardView
import com.yy.mobile.channelpk.ui.module.grabbear.view.BearCardViewOwn

class MoveCardAnimListener(
    val module: PkGrabBearModule,
    val startView: BearCardView,
    val nextView: View?,
    val endView: BearCardViewOwn,
    val imageView: ImageView,
    val layoutParams: RelativeLayout.LayoutParams,
    val isOpen: Boolean
) : AnimListener() {
    override fun onAnimationEnd(animation: Animator?) {
        startView.visibility = View.GONE
        // Removing startView shifts the list, so index 1 below is the card that was third.
        module.mMidCardList.remove(startView)
        nextView?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(300)?.start()

        // pivot values are in dp, converted to px
        module.mMidCardList.getOrNull(1)?.run {
            pivotX = 20 * Resources.getSystem().displayMetrics.density
            pivotY = 25 * Resources.getSystem().displayMetrics.density
        }

        val animMoveSet =
            module.createMoveCard(startView, endView, imageView, layoutParams)
        animMoveSet.addListener(MoveCardEndListener(this))
        animMoveSet.start()
    }
}
