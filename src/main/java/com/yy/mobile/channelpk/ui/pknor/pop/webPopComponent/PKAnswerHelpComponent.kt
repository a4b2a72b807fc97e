/*
 * Shows a fixed answer-rules web page in a PKWebPopComponent sheet at the bottom of the screen,
 * with no title bar and closable by an outside tap. show builds a new popup on each call and keeps
 * it in webPopComponent, which hide reads, so show must come first.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent

import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentManager

import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.util.ScreenUtil

class PKAnswerHelpComponent : IWebPopComponent {
    private val TAG = "[11-欢乐斗答题-PKAnswerHelpComponent]"

    private var webPopComponent: PKWebPopComponent? = null

    private var url = "https://web.partyhost.example/happy_fight/index.html#/rule?type=answer"

    /**
     * The sheet height is 460 dp converted to pixels through ScreenUtil, and the back key is
     * intercepted by the popup.
     */
    fun show(fragmentManager: FragmentManager) {
        webPopComponent = PKWebPopComponent()
        webPopComponent?.run {
            this.setUrl(url)
                .setCanceledOnTouchOutside(true)
                .setInterceptBackKey(true)
                .setTitleBarVisibility(View.GONE)
                //竖屏
                .setPortraitLayout(
                    0,
                    ScreenUtil.getInstance().dip2px(460),
                    Gravity.BOTTOM
                )
                .show(fragmentManager, TAG)
        }
    }

    override fun hide() {
        // Throws if show never ran, since the !! needs a popup to exist.
        if (webPopComponent?.isShowing!!) {
            webPopComponent?.dismissAllowingStateLoss()
        }
    }
}
