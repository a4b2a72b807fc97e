/*
 * Shows a notice page whose URL comes from the caller's bundle, styled like the help popup with a
 * white title bar and a back icon, but closable by an outside tap. The bundle is read once at
 * construction, so later changes to it are not seen.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.yy.mobile.channelpk.R
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.util.log.MLog

/**
 * 欢乐斗：通知弹窗
 */
class PKNoticePopComponent(bundle: Bundle) : IWebPopComponent {
    companion object {
        fun newInstance(bundle: Bundle): PKNoticePopComponent {
            return PKNoticePopComponent(bundle)
        }
    }

    val TAG = "[11-欢乐斗-PKNoticePopComponent]"
    private var webPopComponent: PKWebPopComponent? = null
    /**
     * Null when the bundle has no BUNDLE_URL; the value is passed to setUrl unchanged.
     */
    private var url: String? = bundle.getString(IWebPopComponent.BUNDLE_URL)
    /**
     * Defaults to 0 if absent and is used only in log lines.
     */
    private var from = bundle.getInt(IWebPopComponent.BUNDLE_FROM)

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        webPopComponent = PKWebPopComponent()
        webPopComponent?.run {
            this.setUrl(url)
                .setInterceptBackKey(true)
                .setTitleColor(Color.BLACK)
                .setBackIconRes(R.drawable.icon_nav_back)
                .setTitleBarColor(Color.WHITE)
                .setRootViewBackgroundColor(Color.WHITE)
                .setCanceledOnTouchOutside(true)
                .setOnBackClickListener(object : PKWebPopComponent.OnBackClickListener {
                    // Only logs the source on back.
                    override fun onBackClick() {
                        MLog.info(TAG, "back from:$from")
                    }
                })
                .show(fragmentManager, TAG)
        }
    }

    override fun hide() {
        // show must have run first, or the !! throws.
        if (webPopComponent?.isShowing!!) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
    }
}
