/*
 * Draws a countdown ring with the remaining whole seconds centered inside it. start posts to the
 * view's queue, turns the remaining share of the total time into a starting arc, and runs a
 * CountDownTimer whose ticks shrink sweepAngle and leftTime. onDraw reads those fields, and draws
 * the arc only once onSizeChanged has built its rectangle. One timer is held at a time: start
 * cancels the previous one, and reset and detaching from the window cancel it too.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

import com.yy.mobile.channelpk.R
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils
import com.yy.mobile.util.log.MLog

import kotlin.math.abs

class BearProgressView : AppCompatImageView {

    /**
     * Copied into the paints only in the constructor, so setting this, progressWidth, textColor or
     * textSize afterwards does not change what is drawn.
     */
    @ColorInt
    var progressColor = Color.BLACK

    var progressWidth = 10f

    private val paintProgress = Paint()

    private val paintText = Paint()

    /**
     * -90 starts the arc at the top of the ring, and positive sweeps run clockwise from there.
     */
    private var startAngle = -90f
    internal var sweepAngle = 0f

    internal var leftTime = 0L
    /**
     * Last sweep that was drawn; each tick compares the new sweep against it to decide whether to
     * redraw.
     */
    internal var currentSweepAngle = 0f


    @ColorInt
    var textColor = Color.WHITE

    var textSize = 100f;

    /**
     * Null until the first size change, and onDraw skips the arc while it is null.
     */
    private var progressRect: RectF? = null

    private val textRect = Rect()

    //宽高
    private var width = 0f
    private var height = 0f

    internal var mCountTimer: CountDownTimer? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        context?.obtainStyledAttributes(attrs, R.styleable.BearProgressView)?.apply {
            progressColor = getColor(R.styleable.BearProgressView_bear_progressColor, progressColor)
            progressWidth = getDimension(R.styleable.BearProgressView_bear_progressSize, progressWidth)
            textColor = getColor(R.styleable.BearProgressView_bear_textColor, textColor)
            textSize = getDimension(R.styleable.BearProgressView_bear_textSize, textSize)
            recycle()
        }

        paintProgress.color = progressColor
        paintProgress.strokeWidth = progressWidth
        paintProgress.style = Paint.Style.STROKE
        paintProgress.isAntiAlias = true

        paintText.color = textColor
        paintText.textSize = textSize
        paintText.typeface = FontUtils.getTypeFace(context, FontUtils.FontType.DINCond_Bold)
    }


    /**
     * Both times are in seconds. The starting arc is the remaining share of a full circle: a total
     * of 60 and a remainder of 15 give 90 degrees, which then shrinks linearly to 0 over those 15
     * seconds.
     */
    fun start(totleTime: Long, remainTime: Long) {
        post {
            val leftAngle = remainTime / (totleTime * 1f) * 360
            MLog.info(TAG, "start Timer leftAngle:${leftAngle}")
            currentSweepAngle = leftAngle
            mCountTimer?.cancel()
            mCountTimer = object : CountDownTimer(remainTime * 1000, 200) {

                override fun onTick(millisUntilFinished: Long) {
                    // Floors to whole seconds: with 14,800 ms left this is 14, and the view shows
                    // "15s".
                    val newLeftTime = millisUntilFinished / 1000
                    val secondChanged = newLeftTime != leftTime
                    leftTime = newLeftTime
                    sweepAngle = millisUntilFinished / (remainTime * 1000f) * leftAngle
                    // Redraw only once the arc has moved more than 1 degree or the shown second
                    // changes, so the 200 ms ticks don't invalidate the view every time.
                    if (abs(currentSweepAngle - sweepAngle) > 1 || secondChanged) {
                        currentSweepAngle = sweepAngle
                        postInvalidate()
                    }
                }

                override fun onFinish() {
                    // leftTime + 1 is drawn, so -1 shows "0s" once the arc is empty.
                    leftTime = -1
                    sweepAngle = 0f
                    currentSweepAngle = 0f
                    postInvalidate()
                }

            }
            mCountTimer?.start()
        }
    }

    /**
     * Stops the timer only; the last arc and text stay on screen until the next start.
     */
    fun reset() {
        mCountTimer?.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w.toFloat()
        height = h.toFloat()
        // Inset by half the stroke width so the stroke, which is centered on this rectangle, stays
        // inside the view.
        progressRect = RectF(progressWidth / 2, progressWidth / 2, width - progressWidth / 2, height - progressWidth / 2)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCountTimer?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        progressRect?.let {
            canvas?.drawArc(it, startAngle, sweepAngle, false, paintProgress)
        }

        var text = "${leftTime + 1}s"
        paintText.getTextBounds(text, 0, text.length, textRect)
        // Centers the text horizontally by its bounds and puts the baseline half the bounds height
        // below the middle, which roughly centers it vertically.
        canvas?.drawText(text, (width - textRect.width()) / 2, height / 2 + textRect.height() / 2, paintText)
    }

    companion object {
        const val TAG = "BearProgressView"
    }
}
