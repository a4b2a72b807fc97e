/*
 * Shows the help page in a PKWebPopComponent with a white title bar and background, a black title
 * and a back icon. Unlike the other wrappers here it ignores outside taps and intercepts the back
 * key, so only the popup's own controls close it. The source int from the bundle is only logged,
 * on show, back and hide.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.yy.mobile.channelpk.R
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.util.log.MLog

/**
 * 欢乐斗：帮助说明
 */
class PKHelpComponent(bundle: Bundle) : IWebPopComponent {
    companion object {
        fun newInstance(bundle: Bundle): PKHelpComponent {
            return PKHelpComponent(bundle)
        }
    }

    val TAG = "[11-欢乐斗-PKHelpComponent]"
    private var webPopComponent: PKWebPopComponent? = null
    private var url = "https://web.partyhost.example/happy_fight_rank/help.html"
    /**
     * Defaults to 0 when the bundle has no BUNDLE_FROM entry.
     */
    private var from = bundle.getInt(IWebPopComponent.BUNDLE_FROM)

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        webPopComponent = PKWebPopComponent()
        webPopComponent?.run {
            this.setUrl(url)
                .setCanceledOnTouchOutside(false)
                .setInterceptBackKey(true)
                .setTitleColor(Color.BLACK)
                .setBackIconRes(R.drawable.icon_nav_back)
                .setTitleBarColor(Color.WHITE)
                .setRootViewBackgroundColor(Color.WHITE)
                .setOnBackClickListener(object : PKWebPopComponent.OnBackClickListener {
                    // Only logs the source; no other action is taken here on back.
                    override fun onBackClick() {
                        MLog.info(TAG, "back from:$from")
                    }
                })
                .show(fragmentManager, TAG)
        }
    }

    override fun hide() {
        // Requires a prior show: the !! throws while webPopComponent is still null.
        if (webPopComponent?.isShowing!!) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
    }
}
