/*
 * TextView that draws an outline of its text beneath the normal fill: onDraw first strokes the
 * text with a separate paint, then super draws the fill over it. The outline paint copies the
 * view's size, font, flags and alpha once at construction, and padding equal to the stroke width
 * keeps the outline inside the view.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.yy.mobile.channelpk.R
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils

class PKBearStrokeTextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    AppCompatTextView(context, attrs, defStyle) {

    private var strokeWidth = 2 * Resources.getSystem().displayMetrics.density
    private var strokeColor = Color.parseColor("#fff9d5")
    private val strokePaint = TextPaint()

    init {
        context?.obtainStyledAttributes(attrs, R.styleable.PKBearStrokeTextView)?.apply {
            strokeWidth = getDimension(R.styleable.PKBearStrokeTextView_pkBearStrokeWidth, strokeWidth)
            strokeColor = getColor(R.styleable.PKBearStrokeTextView_pkBearStrokeColor, strokeColor)
            recycle()
        }
        init()
    }

    private fun init() {
        typeface = FontUtils.getTypeFace(context, FontUtils.FontType.DINCond_Bold)
        strokeWidth.toInt().apply {
            setPadding(this, this, this, this)
        }
        strokePaint.run {
            // Copied once here, so later setTextSize or setTypeface calls do not reach the
            // outline.
            textSize = this@PKBearStrokeTextView.paint.textSize
            typeface = this@PKBearStrokeTextView.paint.typeface
            flags = this@PKBearStrokeTextView.paint.flags
            alpha = this@PKBearStrokeTextView.paint.alpha
            style = Paint.Style.STROKE
            color = strokeColor
            strokeWidth = this@PKBearStrokeTextView.strokeWidth
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val text = text.toString()
        val border = Rect()
        strokePaint.getTextBounds(text, 0, text.length, border)
        canvas?.drawText(
            text,
            (width - border.width() - border.left) / 2f,
            baseline.toFloat(),
            strokePaint
        )
        super.onDraw(canvas)
    }
}
