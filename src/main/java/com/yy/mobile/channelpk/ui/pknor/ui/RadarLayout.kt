/*
 * Draws a radar behind a FrameLayout's children: three faint concentric rings and a gradient beam
 * that a ValueAnimator turns through 360 degrees every two seconds. onSizeChanged builds the
 * beam's shader around the view's centre. onDraw paints the rings and then the beam, rotated by
 * the angle field the animator updates. startRadarAnimation and stopRadarAnimation own that
 * animator, and detaching from the window stops it.
 */
package com.yy.mobile.channelpk.ui.pknor.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

/**
 * The spinning radar of the random-match dialog: rings and a sweeping beam drawn behind the
 * children, turning while the animation runs.
 */
class RadarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val RING_COUNT = 3
        private const val TURN_DURATION = 2000L
    }

    private val mRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.argb(0x66, 0xFF, 0xFF, 0xFF)
    }
    private val mBeamPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mAngle = 0f
    private var mAnimator: ValueAnimator? = null

    init {
        // A ViewGroup skips onDraw by default, so without this flag neither the rings nor the beam
        // would ever be painted.
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The sweep stays transparent for the first three quarters of a turn, then fades up to
        // translucent white between 0.75 and 1, which forms the beam's tail. The shader depends on
        // the centre, so it is rebuilt on every size change.
        mBeamPaint.shader = SweepGradient(w / 2f, h / 2f,
            intArrayOf(Color.TRANSPARENT, Color.argb(0x99, 0xFF, 0xFF, 0xFF)), floatArrayOf(0.75f, 1f))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The rings fit the shorter side, and a view with no size returns before drawing anything.
        val radius = Math.min(cx, cy)
        if (radius <= 0f) {
            return
        }
        for (i in 1..RING_COUNT) {
            // Ring i sits at i/3 of the radius, pulled in by the stroke width. With a radius of 90
            // the rings are drawn at 28, 58 and 88.
            canvas.drawCircle(cx, cy, radius * i / RING_COUNT - mRingPaint.strokeWidth, mRingPaint)
        }
        canvas.save()
        // The beam turns by rotating the canvas rather than the shader. save and restore keep that
        // rotation off the children, which are drawn after onDraw.
        canvas.rotate(mAngle, cx, cy)
        canvas.drawCircle(cx, cy, radius, mBeamPaint)
        canvas.restore()
    }

    fun startRadarAnimation() {
        // A start while the animation is running is ignored, so at most one animator drives
        // mAngle.
        if (mAnimator?.isRunning == true) {
            return
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = TURN_DURATION
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Each frame stores an angle from 0 to 360 and asks for a redraw.
                mAngle = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopRadarAnimation() {
        mAnimator?.cancel()
        mAnimator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator repeats forever, so it has to be cancelled here or it would keep
        // invalidating a detached view.
        stopRadarAnimation()
    }
}
