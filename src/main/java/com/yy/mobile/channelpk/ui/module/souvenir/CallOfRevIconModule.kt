/*
 * Shows or hides a single icon based on the channel PK info held by IChannelPKCore, and posts a
 * ChannelPK_OnRevengeIconClick_EventArgs on PluginBus when it is clicked. The PK start, going and
 * end callbacks all go through updateView, which rereads the core each time. Orientation changes
 * only move the root view, through updateIconLayout. The last challengeNotify value is cached in a
 * field that is reset on PK start and on destroy. The click subscription lives in a
 * CompositeDisposable that onDestroy clears.
 */
package com.yy.mobile.channelpk.ui.module.souvenir

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnRevengeIconClick_EventArgs
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.utils.RxViewUtlis
import com.yy.mobile.channelpk.utils.VideoUtils
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

/**
 *　复仇按钮
 */
class CallOfRevIconModule : LayoutModule() {

    private val TAG = "11-欢乐斗-CallOfRevIconModule"
    private var mIcon: ImageView? = null
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Last challengeNotify copied from the core. It keeps its old value when the core returns
     * null, which is why onPkStart and onDestroy reset it to 0.
     */
    private var mCurChannelgeNotify: Int = 0

    override fun onViewAttach(): Int = R.id.module_pk_revenge_icon


    override fun onGetLayoutResId() = R.layout.module_pk_revenge_icon

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        mIcon = view.findViewById(R.id.iv_revenge_icon)
        // Stays hidden until updateView decides otherwise.
        mIcon!!.visibility = View.INVISIBLE
        // The subscription is added to mCompositeDisposable so that onDestroy can dispose it with
        // the module.
        mCompositeDisposable.add(RxViewUtlis.clicks(mIcon!!, 500)
                .subscribe({
                    MLog.info(TAG, "[onViewCreated][IconClicks]")
                    PluginBus.get().post(ChannelPK_OnRevengeIconClick_EventArgs())
                }, { Functions.ERROR_CONSUMER }))
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        updateIconLayout()
    }

    override fun onPkStart() {
        mCurChannelgeNotify = 0
        updateView()
    }


    override fun onPkGoing() {
        updateView()
    }

    override fun onPkEnd() {
        updateView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCurChannelgeNotify = 0
        mCompositeDisposable.clear()
    }

    private fun updateView() {
        mIcon?.visibility = View.INVISIBLE
        val notifyInfo = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo
        if (notifyInfo != null) {
            mCurChannelgeNotify = notifyInfo.challengeNotify
        }
        // The early return leaves the icon INVISIBLE when there is no info, when luid is 0, or
        // when luid differs from the logged-in uid. Only a matching user reaches the 2-or-4 check:
        // for example, challengeNotify 3 gives GONE and 4 gives VISIBLE.
        if (notifyInfo == null || notifyInfo.luid == 0L || LoginUtil.getUid() != notifyInfo.luid) {
            return
        }
        val isVisible = mCurChannelgeNotify == 2
                || mCurChannelgeNotify == 4
        mIcon?.apply {
            if (isVisible) visibility = View.VISIBLE
            else this.visibility = View.GONE
        }
    }

    private fun updateIconLayout() {
        // The cast requires RelativeLayout params on the root. In portrait, with screenWith 1080
        // and mRatio 1.5, the first term is 360; adding VideoUtils.getMarginTop() and subtracting
        // half of 58dp in pixels centres a 58dp box on that line. Landscape centres the box on
        // half of screenWith instead.
        val lp = mRootView.layoutParams as RelativeLayout.LayoutParams
        val topMargin: Int = if (!isLandScape) {
            (screenWith / mRatio / 2).toInt() + VideoUtils.getMarginTop() - ScreenUtil.getInstance().dip2px(58) / 2
        } else {
            screenWith / 2 - ScreenUtil.getInstance().dip2px(58) / 2
        }
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lp.topMargin = topMargin
        mRootView.requestLayout()

    }

}
