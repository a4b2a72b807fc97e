/*
 * A progress bar drawn as a rounded rectangle with a translucent background and a left-to-right
 * blue-to-red gradient fill whose width is progress divided by max. The drawing happens in
 * onDrawProgress, which reuses one Paint, Path and RectF on every frame.
 */
package com.yy.mobile.channelpk.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.ResolutionUtils

class CallOfAveProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ProgressView(context, attrs, defStyleAttr){

    @ColorInt
    private var mStartColor = Color.parseColor("#3782ff")
    @ColorInt
    private var mEndColor = Color.parseColor("#ff4169")
    @ColorInt
    private var mBackgroundColor = Color.parseColor("#1affffff")

    private var mPaint : Paint
    private val mPath: Path
    private val mBounds: RectF
    /**
     * The corner radius is 10dp, converted using the application context because this runs before
     * the view's own context is used.
     */
    private var mRadiusX = ResolutionUtils.convertDpToPixel(10f, BasicConfig.getInstance().appContext)
    private var mRadiusY = mRadiusX

    init {
        mPaint = Paint()
        mPath = Path()
        mBounds = RectF()
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDrawProgress(canvas: Canvas) {
        mPaint.reset()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        // Bounds are local coordinates, so the width is right - left and the height is bottom -
        // top.
        mBounds.set(0f, 0f, (right.toFloat() - left), (bottom.toFloat() - top))
        mPath.reset()
        mPath.addRoundRect(mBounds, mRadiusX, mRadiusY, Path.Direction.CW)
        // Clipping to the rounded path makes both rectangles below take the rounded corners.
        canvas.clipPath(mPath)

        mPaint.color = mBackgroundColor
        canvas.drawRect(mBounds, mPaint)

        // The gradient spans the full width, so a partial fill shows only its starting colours; at
        // 50% it runs from blue to the midpoint colour.
        val mGradientShader = LinearGradient(
                0f, 0f, mBounds.width(), 0f, mStartColor, mEndColor, Shader.TileMode.CLAMP)
        // Opaque white keeps the shader at full alpha, because the paint's alpha modulates the
        // shader.
        mPaint.color = Color.WHITE
        mPaint.shader = mGradientShader

        // A max of 0 gives no fill instead of dividing by zero. For example, progress 30 of max
        // 120 gives 0.25, so on a 400px bar right becomes 100.
        val progress = if(getMax() == 0L) 0f else getProgress().toFloat() / getMax().toFloat()
        mBounds.right = mBounds.width() * progress

        canvas.drawRect(mBounds, mPaint)
    }

}
