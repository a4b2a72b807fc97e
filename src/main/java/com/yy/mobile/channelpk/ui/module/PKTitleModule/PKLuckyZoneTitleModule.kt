/*
 * Drives the lucky-zone variant of the PK title bar. Each phase callback (start, going, end) reads
 * the current PK info from IChannelPKCore, shows or hides the end button, restarts the countdown
 * and writes a title made of the phase title plus a stage suffix. phaseTitle is cached on start
 * and going and reused at end, except in the final phase. setTitleStyle sizes the bar by whether
 * the logged-in user is a mobile-live broadcaster. Clicking end only posts a dialog event on
 * PluginBus.
 */
package com.yy.mobile.channelpk.ui.module.PKTitleModule

import android.graphics.Typeface
import android.view.View
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowStopLuckyZoneDialog_EventArgs
import com.yy.mobile.channelpk.coremodule.utils.BroadcastUtils
import com.yy.mobile.ui.utils.DensityUtil
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

/**
 * 守护神
 */
class PKLuckyZoneTitleModule: PKTitleModule() {

    /**
     * Cached from the latest start or going callback. onPkEnd reuses it for non-final phases, so
     * it is still empty if end arrives before either.
     */
    var phaseTitle = ""

    override fun onGetLayoutResId(): Int = R.layout.module_luckyzone_title


    override fun onPkStart() {//pk开始
        phaseTitle = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.title
        hideEndBtn()
        resetData()
        startCountDown()
        updateTitle("$phaseTitle 准备")
    }

    override fun onPkGoing() {
        phaseTitle = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.title
        showEndBtn()
        startCountDown()
        updateTitle("$phaseTitle PK")
    }

    override fun onPkEnd() {
        hideEndBtn()
        startCountDown()
        val pkInfo = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo
        // The punishment suffix applies only when totalPhase is positive and the phase equals it.
        // For example, totalPhase 3 with phase 3 takes this branch, while phase 2 shows the end
        // suffix. A totalPhase of 0 always falls through. This branch uses the fresh pkInfo.title,
        // not the cached phaseTitle.
        if (pkInfo.totalPhase > 0 && pkInfo.totalPhase == pkInfo.phase) {
            updateTitle("${pkInfo.title} 惩罚")
        } else {
            updateTitle("$phaseTitle 结束")
        }
    }

    override fun setTitleStyle() {
        mTitleRootView?.let {
            // Mobile-live hosts get the wider 196dp bar with the large background; everyone else
            // gets 160dp with the small one.
            if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive) {
                it.layoutParams.width = DensityUtil.dip2px(mContext.get(), 196f)
                it.setBackgroundResource(R.drawable.pk_luckyzone_title_bg_l)
            } else {
                it.layoutParams.width = DensityUtil.dip2px(mContext.get(), 160f)
                it.setBackgroundResource(R.drawable.pk_luckyzone_title_bg_s)
            }
        }
        mTitle?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun changeLogoIcon() {
    }

    /**
     * Forces the title visible and assigns text only when it differs, so repeated phase callbacks
     * with the same title leave the TextView untouched.
     */
    override fun updateTitle(title: String) {
        mTitle?.run {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
            if (text.toString() != title) {
                text = title
            }
        }
    }

    override fun clickEndBtn() {
        PluginBus.get().post(ChannelPK_OnShowStopLuckyZoneDialog_EventArgs())
    }

    override fun sendChooseToolBroadcast(efeName: String) {
        BroadcastUtils.sendBroadcast("守护神选择施放${efeName}道具", 3000L, 50)
    }
}
