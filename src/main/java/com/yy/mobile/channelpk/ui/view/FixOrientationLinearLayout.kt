/*
 * A LinearLayout that forwards each configuration change to one optional listener, reporting only
 * whether the new orientation is landscape.
 */
package com.yy.mobile.channelpk.ui.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.LinearLayout

class FixOrientationLinearLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  private var listener: OnOrientationChangedListener? = null

  interface OnOrientationChangedListener {
    fun onOrientationChanged(isLandscape: Boolean)
  }

  fun setOrientationChangedListener(listener: OnOrientationChangedListener?) {
    this.listener = listener
  }

  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)

    // A null configuration produces no callback, and portrait and undefined orientations both
    // report false.
    newConfig?.let {
      listener?.onOrientationChanged(it.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }
  }
}
