/*
 * Shows the record page for the current top-mic id, sized like the level popup: a screen-width
 * square at the bottom in portrait and a screen-height square on the right in landscape. The id is
 * fetched from ChannelApi on every show, so reopening the popup picks up a change. The bundle's
 * source int is only logged.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent

import android.os.Bundle
import android.view.Gravity

import androidx.fragment.app.FragmentManager

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.util.log.MLog

import tv.athena.util.common.ScreenUtils

/**
 * 欢乐斗：个人战绩
 */
class PKRecordPopComponent(bundle: Bundle) : IWebPopComponent {
    companion object {
        fun newInstance(bundle: Bundle): PKRecordPopComponent {
            return PKRecordPopComponent(bundle)
        }
    }

    val TAG = "[11-欢乐斗-PKRecordPopComponent]"
    private var webPopComponent: PKWebPopComponent? = null
    private var url = "https://web.partyhost.example/happy_fight_rank/growth.html"
    private var from = bundle.getInt(IWebPopComponent.BUNDLE_FROM)

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        //地址需要拼接主播UID
        val topMicId = ChannelApi.Factory.get().getCurrentTopMicId()
        // The query must come before the #/record fragment so that anchorUid is parsed as a query
        // parameter and not as part of the fragment. For example, a top-mic id of 12345 gives
        // growth.html?anchorUid=12345#/record.
        val pageUrl = "$url?anchorUid=$topMicId#/record"
        webPopComponent = PKWebPopComponent()
        webPopComponent?.run {
            // Both portrait sides use the screen width and both landscape sides the screen height,
            // read when show runs.
            this.setUrl(pageUrl)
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
                .show(fragmentManager, TAG)
        }
    }

    override fun hide() {
        // The !! throws if show has not run yet.
        if (webPopComponent?.isShowing!!) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
    }
}
