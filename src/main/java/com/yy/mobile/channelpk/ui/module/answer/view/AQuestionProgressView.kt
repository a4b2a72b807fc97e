/*
 * Draws a circular stroke arc that starts full at 12 o'clock and shrinks as a CountDownTimer runs.
 * start sets the per-second angle step and launches the timer. Each 200ms tick updates the
 * remaining seconds and the angle, reports them to the caller and invalidates, so onDraw draws the
 * arc in the rect computed by onSizeChanged. Detaching the view cancels the timer.
 */
package com.yy.mobile.channelpk.ui.module.answer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View

import com.yy.mobile.channelpk.R

/**
 * 11-欢乐斗答题倒计时进度条
 */
class AQuestionProgressView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    companion object {
        const val TAG = "AQuestionProgressView"
    }

    private val paintProgress = Paint() // 进度条画笔

    /**
     * The setter keeps the paint in step, so a new color shows on the next draw.
     */
    var progressColor = Color.parseColor("#ffdd00") // 进度条颜色
        set(value) {
            field = value
            paintProgress.color = value
        }
    var progressWidth = 10f // 进度条宽度
    private var startAngle = -90f // 起始角度(定位到12点)
    private var sweepAngle = 360f  // 弧线的夹角
    private var leftTime = 0f // 秒级
    var textColor = Color.WHITE // 文本颜色
    var textSize = 100f // 文本大小
    private var sweepOffset = 0f // 每秒进度条减少角度
    private var progressRect :RectF?= null
    private var mCountDown : CountDownTimer?=null
    init {
        /* 获取初始化参数 */
        val ta = context?.obtainStyledAttributes(attrs,R.styleable.AQuestionProgressView)
        ta?.let {
            progressColor = it.getColor(R.styleable.AQuestionProgressView_progressColor,progressColor)
            progressWidth = it.getDimension(R.styleable.AQuestionProgressView_progressSize,progressWidth)
            textColor = it.getColor(R.styleable.AQuestionProgressView_aq_textColor,textColor)
            textSize = it.getDimension(R.styleable.AQuestionProgressView_aq_textSize,textSize)
            it.recycle()
        }

        /* 初始化背景，和画笔 */
        setBackgroundDrawable(null)
        paintProgress.run {
            color = progressColor
            strokeWidth = progressWidth
            style = Paint.Style.STROKE
        }

    }

    /**
     * Refills the arc and recomputes the step from leftTime, which after ticks holds the seconds
     * still left. Resetting at 4s of 10 gives 90°/s, so a tick at 3.8s draws 342°. It neither
     * redraws nor restarts the timer.
     */
    fun resetProgress(){
        sweepAngle = 360f
        sweepOffset = 360f/leftTime
    }

    fun start(time:Int,onTextChange: (t:Float)->Unit){
        leftTime = time.toFloat()
        // Cancels any earlier timer so that two timers never drive the same arc.
        mCountDown?.cancel()
        sweepOffset = 360f/time
        sweepAngle = 360f
        mCountDown = object : CountDownTimer(time * 1000L, 200) {
            override fun onFinish() {
                onTextChange.invoke(0f)
            }

            override fun onTick(tick: Long) {
                // Converts the remaining milliseconds to seconds. With time 10 the step is 36°/s,
                // so 4500ms left gives 4.5 × 36 = 162°.
                leftTime = tick.toFloat()/1000
                sweepAngle = leftTime * sweepOffset
                onTextChange.invoke(leftTime)
                invalidate()
            }
        }
        mCountDown?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCountDown?.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The rect is inset by half the stroke width so the stroke, which is centered on the path,
        // stays inside the view bounds.
        super.onSizeChanged(w, h, oldw, oldh)
        // Stroke width 10 on a 100px view gives the rect (5, 5, 95, 95).
        progressRect = RectF(progressWidth/2,progressWidth/2,w-progressWidth/2,h-progressWidth/2)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        progressRect?.let {
            // The negative sweep draws counterclockwise from startAngle, and useCenter false
            // leaves an open arc rather than a wedge.
            canvas?.drawArc(it,startAngle,-sweepAngle,false,paintProgress)
        }
    }

}
