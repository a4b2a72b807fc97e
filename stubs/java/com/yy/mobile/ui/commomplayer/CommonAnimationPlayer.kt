// Stand-in for the host app's SDK: CommonAnimationPlayer (a renderer: plain stand-in, no decoding).
package com.yy.mobile.ui.commomplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.baseapi.smallplayer.v3.SmallVideoPlayerV3
import com.yy.mobile.util.log.MLog

/**
 * Puts the view that would render the source in itself (an SVGAImageView for ".svga", a
 * SmallVideoPlayerV3 for ".mp4", else an ImageView) and reports the steps of a playback: the
 * player, the render view, the start, then the end after [LOOP_MS] per loop (never for an endless
 * loop, nor once the player has left the window). Nothing is decoded or drawn.
 */
open class CommonAnimationPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var finish: Runnable? = null

    fun play(
        source: PlaySource,
        onPlayer: ((CommonAnimationPlayer) -> Unit)?,
        onRenderView: ((View) -> Unit)?,
        onStart: (() -> Unit)?,
        onFinish: (() -> Unit)?
    ) {
        stop()
        val name = source.source.substringBefore('?').lowercase()
        val view: View = when {
            name.endsWith(".svga") -> SVGAImageView(context)
            name.endsWith(".mp4") -> SmallVideoPlayerV3(context)
            else -> ImageView(context)
        }
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        MLog.info(TAG, "play %s loops=%d", source.source, source.loopCount)
        onPlayer?.invoke(this)
        onRenderView?.invoke(view)
        onStart?.invoke()
        val loops = source.loopCount
        if (loops in 1 until Int.MAX_VALUE / LOOP_MS.toInt()) {
            val end = Runnable {
                finish = null
                onFinish?.invoke()
            }
            finish = end
            handler.postDelayed(end, loops * LOOP_MS)
        }
    }

    /** Drops the render view; a pending end is not reported. */
    fun stop() {
        finish?.let { handler.removeCallbacks(it) }
        finish = null
        removeAllViews()
    }

    /** A player taken off the window stops, as a view that renders does. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    companion object {
        private const val TAG = "CommonAnimationPlayer"

        /** How long one loop lasts here. */
        private const val LOOP_MS = 1000L
    }
}
