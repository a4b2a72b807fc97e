/*
 * Compound view that inflates a layout holding two text views and configures them from its own
 * attributes. tv_stroke_text paints only glyph outlines in the stroke color and width, while
 * tv_text paints filled glyphs in the text color. Both children get the same text, size and font
 * so their glyphs match, and setText keeps them in step.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.yy.mobile.channelpk.R
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils

class PKBearStrokeLayoutText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Default is 2 dp converted to pixels with the system display density.
     */
    private var strokeWidth = 2 * Resources.getSystem().displayMetrics.density
    private var strokeColor = Color.parseColor("#fff9d5")
    private var textColor = Color.BLACK
    /**
     * In pixels, because it is written straight to the children's paints, so the default is 12 px,
     * not 12 sp.
     */
    private var textSize = 12f
    private var textContent = ""


    init {
        context.obtainStyledAttributes(attrs, R.styleable.PKBearStrokeLayoutText)?.apply {
            strokeWidth = getDimension(R.styleable.PKBearStrokeLayoutText_pkBear_StrokeWidth, strokeWidth)
            strokeColor = getColor(R.styleable.PKBearStrokeLayoutText_pkBear_StrokeColor, strokeColor)
            textColor = getColor(R.styleable.PKBearStrokeLayoutText_pkBear_TextColor, textColor)
            textSize = getDimension(R.styleable.PKBearStrokeLayoutText_pkBear_TextSize, textSize)
            textContent = getString(R.styleable.PKBearStrokeLayoutText_pkBear_Text) ?: textContent
            recycle()
        }
        // The children exist only after this inflate, so every findViewById below must come after
        // it.
        View.inflate(context, R.layout.layout_pk_stroke_text, this)
        findViewById<PKBearSingleStrokeTextView>(R.id.tv_stroke_text)?.apply {
            paint?.run {
                style = Paint.Style.STROKE
                strokeWidth = this@PKBearStrokeLayoutText.strokeWidth
                textSize = this@PKBearStrokeLayoutText.textSize
                typeface = FontUtils.getTypeFace(context, FontUtils.FontType.DINCond_Bold)
                color = strokeColor
            }
        }

        findViewById<PKBearSingleStrokeTextView>(R.id.tv_stroke_text)?.apply {
            text = textContent
        }


        findViewById<TextView>(R.id.tv_text)?.apply {
            paint?.run {
                typeface = FontUtils.getTypeFace(context, FontUtils.FontType.DINCond_Bold)
                textSize = this@PKBearStrokeLayoutText.textSize
            }
        }

        findViewById<TextView>(R.id.tv_text)?.apply {
            setTextColor(textColor)
        }

        findViewById<TextView>(R.id.tv_text)?.apply {
            text = textContent
        }

    }

    /**
     * Sets both children so the outline and the fill show the same string.
     */
    fun setText(text: String) {
        findViewById<PKBearSingleStrokeTextView>(R.id.tv_stroke_text)?.apply {
            setText(text)
        }
        findViewById<TextView>(R.id.tv_text)?.apply {
            setText(text)
        }
    }

    /**
     * Changes only the fill color; the outline keeps the stroke color set during init.
     */
    fun setTextColor(color: Int) {
        findViewById<TextView>(R.id.tv_text)?.apply {
            setTextColor(color)
        }
    }
}
