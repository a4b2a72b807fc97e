/*
 * Base view that holds a long progress value and its max, and leaves drawing to subclasses through
 * onDrawProgress, which onDraw calls when it gets a canvas. The max is accepted only once until
 * reset, and progress set before that is ignored, so callers must set the max first. Every setter
 * and getter is synchronized on the view.
 */
package com.yy.mobile.channelpk.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import com.yy.mobile.util.log.MLog

import kotlin.math.min

abstract class ProgressView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  companion object {
    private const val TAG = "ProgressView"
  }

  /**
   * The max value for the progress
   */
  private var mMax: Long = 0

  /**
   * The current progress
   */
  private var mProgress: Long = 0

  /**
   * Whether the max has been initialized
   */
  private var mMaxInitialized = false

  /**
   * Draw the progress
   */
  abstract fun onDrawProgress(canvas: Canvas)

  @Synchronized
  fun setMax(max: Long) {
    if (!mMaxInitialized) {
      MLog.debug(TAG, "max :$max")
      mMaxInitialized = true
      mMax = max
      invalidate()
    }
  }

  @Synchronized
  fun setProgress(progress: Long) {
    if (!mMaxInitialized) return
    MLog.debug(TAG, "progress :$progress")
    // Clamped to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
    mProgress = min(progress, mMax).coerceAtLeast(0L)
    invalidate()
  }

  @Synchronized
  fun reset() {
    MLog.debug(TAG, "reset")
    mMax = 0
    mProgress = 0
    mMaxInitialized = false
    invalidate()
  }

  @Synchronized
  fun getProgress(): Long = mProgress

  @Synchronized
  fun getMax(): Long = mMax

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    canvas?.let { onDrawProgress(it) }
  }

}
