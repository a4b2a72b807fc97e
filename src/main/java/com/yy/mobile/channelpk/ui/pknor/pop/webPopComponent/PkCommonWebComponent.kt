/*
 * Shows a web page in a bottom-docked popup by configuring and showing a PKWebPopComponent, and
 * dismisses it again. Callers set url, width and height, call show with a FragmentManager, and
 * later call hide; hide needs show to have run first.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager

import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.util.ScreenUtil

/**
 * 用于展示H5弹框，复用PKWebPopComponent
 */
class PkCommonWebComponent : IWebPopComponent {

    var url: String? = null
    /**
     * Width and height are in dp and are converted to pixels only when show runs, so changes made
     * after show do not resize an open popup.
     */
    var width: Int = 0 //dp
    var height: Int = 460 //dp
    private val TAG = "[11-欢乐斗通用-PkCommonWebComponent]"
    private var webPopComponent: PKWebPopComponent? = null

    /**
     * Each call builds a new PKWebPopComponent and overwrites the reference, so hide only reaches
     * the one shown last.
     */
    fun show(fragmentManager: FragmentManager) {
        webPopComponent = PKWebPopComponent()
        webPopComponent!!.setUrl(url)
                .setCanceledOnTouchOutside(true)
                .setInterceptBackKey(true)
                .setTitleBarVisibility(View.GONE)
                .setPortraitLayout(ScreenUtil.getInstance().dip2px(width), ScreenUtil.getInstance().dip2px(height), Gravity.BOTTOM)
                .setLandscapeLayout(ScreenUtil.getInstance().dip2px(height), ScreenUtil.getInstance().dip2px(height), Gravity.RIGHT)
                .isSupportLandScapeAnim()
                .show(fragmentManager, TAG)
    }

    /**
     * Hide expects show to have run: with no component, the null-safe call gives null and the !!
     * throws.
     */
    override fun hide() {
        if (webPopComponent?.isShowing()!!) {
            webPopComponent?.dismissAllowingStateLoss()
        }
    }
}
