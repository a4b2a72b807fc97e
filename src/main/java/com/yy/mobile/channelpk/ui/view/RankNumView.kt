/*
 * Shows a non-negative count as a row of digit and unit images instead of text. setNum formats the
 * value into a short string, splits it into characters and requests layout and redraw, while
 * clearNum empties the row. Every character the formatter can produce maps to a drawable loaded
 * once at construction. onMeasure sizes the view from those drawables' intrinsic sizes, and onDraw
 * places them side by side in the same order.
 */
package com.yy.mobile.channelpk.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.IntRange
import androidx.core.content.ContextCompat

import com.yy.mobile.channelpk.R
import com.yy.mobile.util.log.MLog
import com.yyproto.utils.FP

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.min

class RankNumView @JvmOverloads constructor(
  context: Context?,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  val TAG = "[11-欢乐斗-RankNumView]"

  /**
   * Keyed by each character formatNum can emit; the 13 entries are filled once in init.
   */
  private val mDrawables = mutableMapOf<Char?, Drawable?>()

  /**
   * Characters of the current formatted value, rebuilt by ensureNumChars and read by onMeasure and
   * onDraw.
   */
  private val mNumCharList: MutableList<Char> = ArrayList()

  private var mCacheDrwable: Drawable? = null

  /**
   * Reused for every glyph on every draw, so onDraw allocates no rectangles.
   */
  private val mCacheBounds = RectF()

  /**
   * -1 means no value; formatNum returns null for it, so the row stays empty.
   */
  private var mCurNum = -1L

  init {
    init()
  }

  private fun init() {
    // num
    mDrawables['0'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_0)
    mDrawables['1'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_1)
    mDrawables['2'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_2)
    mDrawables['3'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_3)
    mDrawables['4'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_4)
    mDrawables['5'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_5)
    mDrawables['6'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_6)
    mDrawables['7'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_7)
    mDrawables['8'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_8)
    mDrawables['9'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_9)
    // unit
    mDrawables['.'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_dian)
    mDrawables['w'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_wan)
    mDrawables['y'] = ContextCompat.getDrawable(context, R.drawable.channelpk_num_yi)
  }

  /**
   * 数值变化时才更新
   */
  fun setNum(@IntRange(from = 0) num: Long) {
    MLog.info(TAG, "[xyj][setNum][当前成长值]curNum :$num")
    // An equal value returns early, so repeated calls cause no layout pass; after clearNum any
    // value, including 0, differs from -1 and is rebuilt.
    if (mCurNum != num) {
      mCurNum = num
      // 生成字符图片
      ensureNumChars()
    }
  }

  /**
   * 重置Num
   */
  fun clearNum() {
    // Unlike setNum this always rebuilds, and the -1 sentinel leaves the character list empty.
    mCurNum = -1
    ensureNumChars()
  }

  private fun ensureNumChars() {
    mNumCharList.clear()
    // A null result, from a negative value, leaves the list cleared, so nothing is measured or
    // drawn.
    val formatnum = formatNum(mCurNum)
    formatnum?.let {
      MLog.info(TAG, "[xyj][ensureNumChars][当前成长值格式化]formatnum $formatnum")
      for (index in formatnum.indices) {
        val c = formatnum[index]
        mNumCharList.add(c)
      }
    }
    requestLayout()
    invalidate()
  }

  /**
   * >=1000万 时格式化成带一位小数的w，>=1亿 时变成 1.00y，负数返回null
   */
  private fun formatNum(num: Long): String? {
    // 1. 超过99999999999时取99999999999
    val minNum = min(num, 99999999999L).toLong()
    // 2. 格式化
    var formatnum: String? = null
    // Values of at least one hundred million are divided by 10^8 and shown with two decimals plus
    // y, e.g. 250000000 gives 2.50y; because the divisor is a power of ten, BigDecimal.divide
    // always terminates and needs no rounding mode.
    if (minNum >= 1_0000_0000) { // 1亿
      // 100000000
      val num1 = BigDecimal(minNum)
      val num2 = BigDecimal(1_0000_0000)
      // Locale.ROOT keeps the decimal separator a period and the digits ASCII, so every output
      // character has a key in mDrawables.
      formatnum =
        DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(num1.divide(num2).toDouble()) + "y"
    } else if (minNum >= 1000_0000) { // 1000w
      val num1 = BigDecimal(minNum)
      val num2 = BigDecimal(1_0000)
      // 保留一位小数
      formatnum = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(num1.divide(num2).toDouble()) + "w"
    } else if (minNum >= 0) {
      // Below ten million the plain digits are used; a negative input matches no branch and yields
      // null.
      formatnum = num.toString()
    }
    return formatnum
  }

  /**
   * 仅计算：UI自身，不计算父布局以及其他叠层的UI
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var _widthMeasureSpec = widthMeasureSpec
    var _heightMeasureSpec = heightMeasureSpec
    if (!FP.empty(mNumCharList)) {
      // 0.取最后一个来作为高度
      val drawable = mDrawables[mNumCharList[mNumCharList.size - 1]]
      var height = 0
      var width = 0
      if (drawable != null) {
        height = drawable.intrinsicHeight
      }
      // 1.循环累加
      for (index in mNumCharList.indices) {
        val c = mNumCharList[index]
        val cacheDrwable = mDrawables[c]
        if (cacheDrwable != null) {
          // Characters without a drawable add no width, matching onDraw, which skips them.
          width += cacheDrwable.intrinsicWidth
        }
      }
      _widthMeasureSpec = MeasureSpec.makeMeasureSpec(
        width + paddingLeft + paddingRight, MeasureSpec.EXACTLY
      )
      _heightMeasureSpec = MeasureSpec.makeMeasureSpec(
        height + paddingBottom + paddingTop, MeasureSpec.EXACTLY
      )
    }
    setMeasuredDimension(_widthMeasureSpec, _heightMeasureSpec)
  }

  override fun onDraw(canvas: Canvas) {
    var numWidth = 0f
    var numHeight = 0f
    // Each glyph keeps its intrinsic size rather than being scaled to the measured view.
    var numLeft = paddingLeft.toFloat()
    for (index in mNumCharList.indices) {
      val c = mNumCharList[index]
      mCacheDrwable = mDrawables[c]
      if (mCacheDrwable != null) {
        // 当前数字的宽度
        numWidth = mCacheDrwable!!.intrinsicWidth.toFloat()
        // 当前数字的高度
        numHeight = mCacheDrwable!!.intrinsicHeight.toFloat()
        mCacheBounds.top = paddingTop.toFloat()
        // Glyphs are laid out left to right, each starting where the previous one ended, all
        // top-aligned at the top padding.
        mCacheBounds.left = numLeft
        mCacheBounds.right = mCacheBounds.left + numWidth
        mCacheBounds.bottom = mCacheBounds.top + numHeight
        mCacheDrwable!!.setBounds(
          mCacheBounds.left.toInt(),
          mCacheBounds.top.toInt(),
          mCacheBounds.right.toInt(),
          mCacheBounds.bottom.toInt()
        )
        mCacheDrwable!!.draw(canvas)
        numLeft = mCacheBounds.right
      }
    }
    //清除本地暂存
    mCacheDrwable = null
  }
}
