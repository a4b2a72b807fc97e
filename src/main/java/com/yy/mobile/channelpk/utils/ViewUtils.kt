/*
 * Converts dp values to pixels and applies them as view margins, and picks a landscape PK bar
 * width from the screen height. Each margin helper reads the view's current layout params and
 * changes them only when they are MarginLayoutParams, so views with any other param type are left
 * unchanged. It then assigns the params back to the view.
 */
package com.yy.mobile.channelpk.utils

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.util.ScreenUtil

object ViewUtils {

    /**
     * 设置View的margin
     * @param view 需要设置的view
     * @param leftDp 左边距离 单位dp
     * @param topDp 上边距离 单位dp
     * @param rightDp 右边距离 单位dp
     * @param bottomDp 下边距离 单位dp
     */
    @JvmStatic
    fun setLayoutMargin(view: View, leftDp: Int, topDp: Int, rightDp: Int, bottomDp: Int) {
        val layoutParam = view.layoutParams
        if (layoutParam is ViewGroup.MarginLayoutParams) {

            // The dp-to-pixel conversion uses the system display density and truncates the result.
            // For example, 10dp at density 2.75 gives 27.5, which is stored as 27.
            val left = (leftDp * Resources.getSystem().displayMetrics.density).toInt()
            val top = (topDp * Resources.getSystem().displayMetrics.density).toInt()
            val right = (rightDp * Resources.getSystem().displayMetrics.density).toInt()
            val bottom = (bottomDp * Resources.getSystem().displayMetrics.density).toInt()

            layoutParam.setMargins(left, top, right, bottom)
            // Assigning the params back makes the view request a new layout, so the changed
            // margins take effect.
            view.layoutParams = layoutParam
        }
    }

    /**
     * 只设置View的上边距，其余margin保持不变
     */
    @JvmStatic
    fun setLayoutMarginTop(view: View, topDp: Int) {
        val layoutParam = view.layoutParams
        if (layoutParam is ViewGroup.MarginLayoutParams) {

            // The existing pixel margins are reused as they are, so only the top margin changes.
            val left = layoutParam.leftMargin
            val top = (topDp * Resources.getSystem().displayMetrics.density).toInt()
            val right = layoutParam.rightMargin
            val bottom = layoutParam.bottomMargin

            layoutParam.setMargins(left, top, right, bottom)
            view.layoutParams = layoutParam
        }
    }

    /**
     * 设置View的上边距和下边距，左右margin保持不变
     */
    @JvmStatic
    fun setLayoutMarginTop(view: View, topDp: Int, bottomDp: Int) {
        val layoutParam = view.layoutParams
        if (layoutParam is ViewGroup.MarginLayoutParams) {

            val left = layoutParam.leftMargin
            val top = (topDp * Resources.getSystem().displayMetrics.density).toInt()
            val right = layoutParam.rightMargin
            val bottom = (bottomDp * Resources.getSystem().displayMetrics.density).toInt()

            layoutParam.setMargins(left, top, right, bottom)
            view.layoutParams = layoutParam
        }
    }

    /**
     * 横屏下PK条宽度：屏幕高度不小于480dp时为375dp，否则为320dp
     */
    @JvmStatic
    fun getPKBarWidthInLand(): Int {
        val heightPixels = ScreenUtil.getInstance().heightPixels
        // Both sides of this comparison are in pixels. At density 2, the threshold is 960px, so a
        // screen 900px high gets 320dp, which is 640px.
        return if (heightPixels >= ScreenUtil.getInstance().dip2px(480)) {
            ScreenUtil.getInstance().dip2px(375)
        } else {
            ScreenUtil.getInstance().dip2px(320)
        }
    }
}
