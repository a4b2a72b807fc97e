/*
 * Plays SVGA salute animations one at a time on the given SVGAImageView, stamping a rendered
 * bitmap of the circle number into each one. play() queues a request and starts it only when the
 * queue was empty before, because the head of the queue stands for the salute now loading or
 * playing. The finish callback or the parse-error callback removes that head and starts the next
 * one, and when several requests pile up, playImmediately() keeps only the newest.
 * createDynamicEntity() draws mixed-size text with VerticalCenterSpan pieces into a fixed-size
 * bitmap, which replaces the image under Text_Key.
 */
package com.yy.mobile.channelpk.parkour

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.BoringLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.trello.rxlifecycle3.LifecycleProvider
import com.yy.mobile.channelpk.parkour.helper.ParkourSvgaHelper
import com.yy.mobile.util.ScreenUtil

import java.util.concurrent.ConcurrentLinkedQueue

class ParkourSaluteController<T : Any>(
    private val lifecycle: LifecycleProvider<T>,
    internal val player: SVGAImageView
) {

    private val smallTextSize = ScreenUtil.getInstance().sp2px(10F)
    private val bigTextSize = ScreenUtil.getInstance().sp2px(16F)
    private val Text_Key = "key_06_QuanShu"

    /**
     * The head is the salute currently loading or playing; later entries wait behind it until a
     * callback removes the head.
     */
    private val queue = ConcurrentLinkedQueue<Salute>()

    init {
        // The animation plays a single loop, and the view is cleared when it stops, so each salute
        // shows once before the next one starts.
        player.loops = 1
        player.clearsAfterStop = true
        player.callback = object : SVGACallback {
            override fun onFinished() {
                // 如果有等待队列，立即播放，否则进入闲置状态
                queue.poll()
                // The poll above drops the salute that just ended, so anything left was queued
                // while it played.
                if (!queue.isEmpty()) {
                    playImmediately()
                }
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
    }

    fun play(circle: Int, url: String) {
        queue.add(Salute(circle, url))

        // A size of 1 means nothing was loading or playing; otherwise the callback of the current
        // salute will start this one later.
        if (queue.size == 1) {
            playImmediately()
        }
    }

    private fun playImmediately() {
        // 播放队列只需要保存一条，以最晚接到的那条为准
        while (queue.size > 1) {
            queue.poll()
        }

        val salute = queue.peek()
        salute?.let {
            // ParkourSvgaHelper.parse reports through two lambdas: the first installs a drawable
            // with the circle text and starts it, and the second skips to the next queued salute.
            ParkourSvgaHelper.parse(salute.url, lifecycle, { videoEntity ->
                val dynamicEntity = createDynamicEntity(salute.circle)

                val drawable = SVGADrawable(videoEntity, dynamicEntity)
                player.setImageDrawable(drawable)
                player.startAnimation()
            }, {
                // 解析错误，立即播放队列中下一条
                queue.poll()
                if (!queue.isEmpty()) {
                    playImmediately()
                }
            })
        }

    }

    /**
     * One queued request, holding the circle number to render and the SVGA url to load.
     */
    data class Salute(val circle: Int, val url: String)

    /**
     * Builds the text as a small character, then the circle number at bigTextSize, then another
     * small character, each in its own VerticalCenterSpan so that the mixed sizes share a vertical
     * center.
     */
    internal fun createDynamicEntity(circle: Int): SVGADynamicEntity {
        var spanBuilder = SpannableStringBuilder()

        val span0 = SpannableString("第")
        span0.setSpan(VerticalCenterSpan(smallTextSize), 0, span0.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanBuilder.append(span0)

        val span1 = SpannableString(circle.toString())
        span1.setSpan(VerticalCenterSpan(bigTextSize), 0, span1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanBuilder.append(span1)

        val span2 = SpannableString("圈")
        span2.setSpan(VerticalCenterSpan(smallTextSize), 0, span2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanBuilder.append(span2)

        val textPaint = TextPaint().apply {
            color = Color.parseColor("#fff1bd")
        }

        /**
         * isBoring returns null for text it can't lay out as one plain line; the fallback builds
         * metrics from the paint, with a 240 px width that matches the bitmap width.
         */
        var metrics = BoringLayout.isBoring(spanBuilder, textPaint)
        if (metrics == null) {
            metrics = BoringLayout.Metrics().apply {
                val fontMetrics = textPaint.fontMetrics
                ascent = fontMetrics.ascent.toInt()
                bottom = fontMetrics.bottom.toInt()
                descent = fontMetrics.descent.toInt()
                leading = fontMetrics.leading.toInt()
                top = fontMetrics.top.toInt()

                width = 240
            }
        }

        val layout = BoringLayout(spanBuilder, textPaint, metrics.width, android.text.Layout.Alignment.ALIGN_CENTER,
            0F, 0F, metrics, false)

        val paint = layout.paint
        paint.isAntiAlias = true

        /**
         * The canvas is a fixed 240x45, and the layout is centered in it by integer halves; for
         * example, a 200x30 layout is translated by (20, 7).
         */
        val temp = Bitmap.createBitmap(240, 45, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(temp)

        canvas.translate(((temp.width - layout.width) / 2).toFloat(), ((temp.height - layout.height) / 2).toFloat())

        layout.draw(canvas)

        val dynamicEntity = SVGADynamicEntity()
        /**
         * When the drawable renders, the SVGA image keyed by Text_Key is replaced by this bitmap.
         */
        dynamicEntity.setDynamicImage(temp, Text_Key)

        return dynamicEntity
    }

    /**
     * 原理：BoringLayout.draw()的时候有Span其实会对y做一套处理，设置到canvas就已经不是原始y
     */
    private inner class VerticalCenterSpan constructor(private val fontSizePx: Int) : ReplacementSpan() {
        /**
         * Line metrics are copied from the incoming paint before its textSize changes, while the
         * returned width is measured at fontSizePx, so each span's width follows its own size.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val fontMetrics = paint.fontMetrics
            fm?.let {
                it.ascent = fontMetrics.ascent.toInt()
                it.bottom = fontMetrics.bottom.toInt()
                it.descent = fontMetrics.descent.toInt()
                it.leading = fontMetrics.leading.toInt()
                it.top = fontMetrics.top.toInt()
            }
            val textSub = text.subSequence(start, end)
            paint.textSize = fontSizePx.toFloat()
            return paint.measureText(textSub.toString()).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int,
                          paint: Paint) {
            val textSub = text.subSequence(start, end)
            paint.textSize = fontSizePx.toFloat()

            val fontMetrics = paint.fontMetricsInt
            // Shifts the baseline so the text's center (y plus half of ascent + descent) lands on
            // the line center (top + bottom) / 2. Example: top 0, bottom 40, y 30, ascent -20,
            // descent 5 gives 45 / 2 = 22, minus 20 is 2, so the text is drawn at 28.
            canvas.drawText(textSub.toString(), x, (y - ((y + fontMetrics.descent + y + fontMetrics.ascent) / 2 - (bottom + top) / 2)).toFloat(), paint)
        }
    }
}
