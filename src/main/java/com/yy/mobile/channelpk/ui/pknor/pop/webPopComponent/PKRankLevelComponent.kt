/*
 * Shows a level page whose URL comes from the bundle, sized from the screen when show runs. Back
 * only logs and refresh does nothing. Help posts an event on PluginBus tagged with this popup's
 * source number. show keeps the popup that hide later dismisses.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent

import android.os.Bundle
import android.view.Gravity

import androidx.fragment.app.FragmentManager

import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.util.log.MLog

import org.jetbrains.anko.bundleOf

import tv.athena.util.common.ScreenUtils

/**
 * 欢乐斗：等级
 */
class PKRankLevelComponent(bundle: Bundle) : IWebPopComponent {
    companion object {
        fun newInstance(bundle: Bundle): PKRankLevelComponent {
            return PKRankLevelComponent(bundle)
        }
    }

    val TAG = "[11-欢乐斗-PKRankLevelComponent]"
    private var webPopComponent: PKWebPopComponent? = null
    /**
     * Null if the bundle lacks BUNDLE_URL; passed to setUrl as is.
     */
    private var url: String? = bundle.getString(IWebPopComponent.BUNDLE_URL)
    private var from = bundle.getInt(IWebPopComponent.BUNDLE_FROM)

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        webPopComponent = PKWebPopComponent()
        webPopComponent?.run {
            // Both portrait sides are the screen width and both landscape sides the screen height,
            // read once per show; for example, a 1080 px wide screen gives a 1080 by 1080 sheet at
            // the bottom.
            this.setUrl(url)
                .setCanceledOnTouchOutside(true)
                .setInterceptBackKey(true)
                //竖屏
                .setPortraitLayout(
                    ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenWidth(),
                    Gravity.BOTTOM
                )
                //横屏
                .setLandscapeLayout(
                    ScreenUtils.getScreenHeight(),
                    ScreenUtils.getScreenHeight(),
                    Gravity.RIGHT
                )
                .setOnBackClickListener(object : PKWebPopComponent.OnBackClickListener {
                    override fun onBackClick() {
                        MLog.info(TAG, "back from:$from")
                    }
                })
                .setOnRefreshClickListener(object : PKWebPopComponent.OnRefreshClickListener {
                    override fun onRefreshClick() {
                    }
                })
                .setOnHelpClickListener(object : PKWebPopComponent.OnHelpClickListener {
                    override fun onHelpClick() {
                        MLog.info(TAG, "help from:$from")
                        // Tags the event with source 4, which tells it apart from the 6 posted by
                        // PKCallOfRevengerComponent.
                        PluginBus.get()
                            .post(
                                ChannelPK_OnWebComponentShow_EventArgs(
                                    2,
                                    bundleOf(
                                        IWebPopComponent.BUNDLE_FROM to 4
                                    )
                                )
                            )
                    }
                })
                .show(fragmentManager, TAG)

        }
    }

    override fun hide() {
        // The !! throws if show was never called.
        if (webPopComponent?.isShowing!!) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
    }
}
