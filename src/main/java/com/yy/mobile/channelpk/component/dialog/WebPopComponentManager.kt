/*
 * Opens the channel PK web pop-up components in response to ChannelPK_OnWebComponentShow_EventArgs
 * from the plugin_channelpk bus, choosing the component by the event's type code. Components shown
 * for types 1 to 5 are tracked in webPopComponents, so clear() or a type 66 event can hide them
 * all at once. The type 6 web pop-up is shown directly and is never added to that list. Events are
 * delivered only after onEventBind has bound the generated binder.
 */
package com.yy.mobile.channelpk.component.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentManager

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.IWebPopComponent
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.PKCallOfRevengerComponent
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.PKHelpComponent
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.PKNoticePopComponent
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.PKRankLevelComponent
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.PKRecordPopComponent
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog

private const val TAG = "WebPopComponentManager"

class WebPopComponentManager(private val fragmentManager: FragmentManager) : BaseDialogManager() {
    /**
     * Holds the components currently shown, and only removeWebPopDialog empties it.
     */
    private val webPopComponents = ArrayList<IWebPopComponent>()
    private var mEventBinder: EventBinder? = null

    private fun addPopComponent(popComponent: IWebPopComponent) {
        // contains compares with equals, so adding the same component twice keeps a single entry.
        if (!webPopComponents.contains(popComponent)) {
            webPopComponents.add(popComponent)
        }
    }

    private fun removeWebPopDialog() {
        // Each tracked component is hidden before the list is cleared, so no shown component is
        // left out of the list.
        webPopComponents.forEach {
            it.hide()
        }
        webPopComponents.clear()
    }

    override fun clear() {
        super.clear()
        removeWebPopDialog()
    }

    private fun showNoticeDialog(bundle: Bundle) {
        // The component is shown first and then tracked, and the other four show methods follow
        // the same pattern.
        PKNoticePopComponent.newInstance(bundle).run {
            show(fragmentManager)
            addPopComponent(this)
        }
    }

    private fun showHelpDialog(bundle: Bundle) {
        PKHelpComponent.newInstance(bundle).run {
            show(fragmentManager)
            addPopComponent(this)
        }
    }

    private fun showRecordDialog(bundle: Bundle) {
        PKRecordPopComponent.newInstance(bundle).run {
            show(fragmentManager)
            addPopComponent(this)
        }
    }

    private fun showRankLevelDialog(bundle: Bundle) {
        PKRankLevelComponent.newInstance(bundle).run {
            show(fragmentManager)
            addPopComponent(this)
        }
    }

    private fun showCallOfRevengerDialog(bundle: Bundle) {
        PKCallOfRevengerComponent.newInstance(bundle).run {
            show(fragmentManager)
            addPopComponent(this)
        }
    }

    private fun showLimitHelpDialog(bundle: Bundle) {
        val url = bundle.getString("URL")
        MLog.info(TAG, "showLimitHelpDialog:$url")

        // Nothing is shown if the URL is empty or missing, or if the FragmentManager has already
        // saved its state, because committing a fragment transaction after that point throws.
        if (!TextUtils.isEmpty(url) && !fragmentManager.isStateSaved) {
            PKWebPopComponent()
                .setUrl(url)
                .setInterceptBackKey(false)
                .setTitleBarVisibility(View.GONE)
                .setPortraitLayout(0, ScreenUtil.getInstance().dip2px(460), Gravity.BOTTOM)
                .show(fragmentManager, "channelPkLimitHelpDialog")
        }
    }

    @BusEvent(sync = false, busName = "plugin_channelpk", busType = 1)
    fun showDialog(busEvent: ChannelPK_OnWebComponentShow_EventArgs) {
        // Type codes not listed here, such as 0 or 7, are ignored.
        when(busEvent.type){
            1 -> {
                showNoticeDialog(busEvent.bundle)
            }
            2 -> {
                showHelpDialog(busEvent.bundle)
            }
            3 -> {
                showRankLevelDialog(busEvent.bundle)
            }
            4 -> {
                showRecordDialog(busEvent.bundle)
            }
            5 -> {
                showCallOfRevengerDialog(busEvent.bundle)
            }
            6 -> {
                showLimitHelpDialog(busEvent.bundle)
            }
            // Hides and forgets every tracked component, but leaves the type 6 pop-up untouched
            // because it was never tracked.
            66 -> {
                removeWebPopDialog()
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `WebPopComponentManager$$EventBinder`()
        }

        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // There is nothing to release if onEventBind never ran.
        if (mEventBinder != null) {
            mEventBinder!!.unBindEvent()
        }
    }
}
