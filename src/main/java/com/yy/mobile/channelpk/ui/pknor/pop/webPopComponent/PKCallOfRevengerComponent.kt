/*
 * Opens the revenger prediction page in a PKWebPopComponent that sits at the bottom in portrait
 * and on the right in landscape. Portrait gets its height and landscape its width from
 * PKConstants.WEB_DIALOG, with the other side passed as 0. A source int is read from the bundle
 * once at construction and only logged. The help button opens no page itself but posts an event on
 * PluginBus. show stores the popup that hide later checks and dismisses, so show must run first.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity

import androidx.fragment.app.FragmentManager

import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.config.PKConstants
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.util.log.MLog

import org.jetbrains.anko.bundleOf

/**
 * 欢乐斗：召唤复仇者
 */
class PKCallOfRevengerComponent(bundle: Bundle) : IWebPopComponent {
    companion object {
        val URL = "https://web.partyhost.example/happy_fight_rank/predict.html"

        fun newInstance(bundle: Bundle): PKCallOfRevengerComponent {
            return PKCallOfRevengerComponent(bundle)
        }
    }

    val TAG = "[11-欢乐斗-PKCallOfRevengerComponent]"
    private var webPopComponent: PKWebPopComponent? = null
    /**
     * Bundle.getInt gives 0 when BUNDLE_FROM is absent, so a missing source logs as from:0.
     */
    private var from = bundle.getInt(IWebPopComponent.BUNDLE_FROM)

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        webPopComponent = PKWebPopComponent()
        webPopComponent?.run {
            this.setUrl(URL)
                .setCanceledOnTouchOutside(true)
                .setTitleColor(Color.parseColor("#FFDD00"))
                //兼容竖屏
                .setPortraitLayout(
                    0,
                    PKConstants.WEB_DIALOG.DIALOG_VERTICAL_HEIGHT,
                    Gravity.BOTTOM
                )
                //兼容横屏
                .setLandscapeLayout(
                    PKConstants.WEB_DIALOG.DIALOG_LANDSCAPE_WIDTH,
                    0,
                    Gravity.RIGHT
                )
                .setOnHelpClickListener(object : PKWebPopComponent.OnHelpClickListener {
                    override fun onHelpClick() {
                        MLog.info(TAG, "help from:$from")
                        // Posts a ChannelPK_OnWebComponentShow_EventArgs tagged with source 6
                        // instead of opening a page; PKRankLevelComponent posts the same event
                        // with 4.
                        PluginBus.get()
                            .post(
                                ChannelPK_OnWebComponentShow_EventArgs(
                                    2,
                                    bundleOf(
                                        IWebPopComponent.BUNDLE_FROM to 6
                                    )
                                )
                            )
                    }
                })
                //开启横屏的位置动画
                .isSupportLandScapeAnim()
                .show(fragmentManager, TAG)

        }
    }

    override fun hide() {
        // The !! throws if show was never called; the source is logged only when a dismiss really
        // happens.
        if (webPopComponent?.isShowing!!) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
    }
}
