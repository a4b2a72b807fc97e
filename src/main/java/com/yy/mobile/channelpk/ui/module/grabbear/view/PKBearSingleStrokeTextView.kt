/*
 * TextView that draws its text once with its own paint, so only that paint's style shows, such as
 * the outline set by PKBearStrokeLayoutText.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class PKBearSingleStrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Widens by twice the stroke width so outlined glyphs at both ends aren't clipped.
        setMeasuredDimension(measuredWidth + paint.strokeWidth.toInt() * 2, measuredHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        val text = this.text.toString()
        // Skips super.onDraw and draws a single line, centered horizontally, at the TextView's
        // baseline.
        canvas?.drawText(text, (width - paint.measureText(text)) / 2, baseline.toFloat(), paint)
    }
}
