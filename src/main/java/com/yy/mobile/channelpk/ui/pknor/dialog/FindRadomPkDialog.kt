/*
 * Shows the full-screen search screen for a random PK match. It fills two labels from the PK
 * core's star and growth settings, spins a search icon and starts a RadarLayout sweep. The screen
 * then gives way to a floating radar from ChannelPkDisPatcher, either when the user taps the
 * background or when matchRunnable fires ten seconds after onCreate. Tapping that radar posts a
 * dialog-show event with type 2 and removes the radar. The dismiss listener stops both animations
 * and cancels the pending timer.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.yy.mobile.channelpk.ChannelPkDisPatcher
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnPkDialogShow_EventArgs
import com.yy.mobile.channelpk.ui.pknor.ui.RadarLayout
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore
import org.jetbrains.anko.bundleOf

class FindRadomPkDialog(context: Context, bundle: Bundle) : BasePkDialog(context, R.style.channelpk_fullwith_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.info(TAG, "showFindRadomPkDialog")
        // When the activity check fails, onCreate returns before setContentView, so no views,
        // listeners or timer are set up.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showFindRadomPkDialog ActivityInvalid....")
            return
        }
        supportLandScape()
        setContentView(R.layout.layout_pk_nor_search)
        val tv_star = findViewById<TextView>(R.id.tv_star)
        val tv_get_star = findViewById<TextView>(R.id.tv_get_star)
        val config = CoreFactory.getCore<IChannelPKCore>(IChannelPKCore::class.java).rankAnchorConfig
        var maxStar = config.randModMaxStar
        var curStar = config.curRandModStar
        // A maxStar of 0 hides both star labels. Otherwise they show curStar/maxStar: for example,
        // curStar 2 and maxStar 5 end the second label with 2/5.
        if (maxStar == 0) {
            tv_star.visibility = View.INVISIBLE
            tv_get_star.visibility = View.INVISIBLE
        } else {
            tv_star.visibility = View.VISIBLE
            tv_get_star.visibility = View.VISIBLE
            tv_star.text = "今日该模式"
            tv_get_star.text = "已得星星" + curStar + "/" + maxStar
            tv_star.setTextColor(Color.parseColor("#ffdd00"))
            tv_get_star.setTextColor(Color.parseColor("#ffdd00"))
        }
        val divisionVer = config.divisionVer
        val info = CoreFactory.getCore(IChannelPKCore::class.java).channelPkInfo
        // In activity mode the multiplier comes from the PK info rather than from the rank config.
        val additionGrowth = if (info.isActMode) info.actAdditionGrowth else config.additionGrowth
        // Division version 2 overrides the star display. Both labels become visible even when
        // maxStar is 0, and they show the growth multiplier in white with alpha 0x50.
        if (divisionVer == 2) {
            tv_star.visibility = View.VISIBLE
            tv_get_star.visibility = View.VISIBLE
            tv_star.setTextColor(Color.parseColor("#50ffffff"))
            tv_get_star.setTextColor(Color.parseColor("#50ffffff"))
            tv_star.text = "本场PK成长值"
            tv_get_star.text = "加成" + additionGrowth + "倍"
        }


        val img_find = findViewById<ImageView>(R.id.serch_pic)
        // Pivots at half the width and half the height, so the icon turns about its centre. A
        // repeatCount of 100 at 1000 ms gives 101 turns, about 101 seconds, and fillAfter keeps
        // the last frame.
        val rotateAnimation = RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = 100
        rotateAnimation.fillAfter = true
        rotateAnimation.duration = 1000
        img_find.startAnimation(rotateAnimation)
        val mIRadarInterface = findViewById<RadarLayout>(R.id.radar_layout_animation)
        mIRadarInterface.startRadarAnimation()
        findViewById<TextView>(R.id.close_search).setOnClickListener { v ->
            var core = CoreFactory.getCore<IMobileLiveCore>(IMobileLiveCore::class.java)
            // The quit request is sent only when the logged-in user is live on mobile, while
            // h_0006 is called either way.
            if (core.isLoginUserMobileLive)
                ICoreManagerBase.getCore<IChannelPKCore>(IChannelPKCore::class.java).reqChannelPKQuit()
           HiidoController.h_0006()
        }
        setOnDismissListener {
            mIRadarInterface.stopRadarAnimation()
            img_find.clearAnimation()
            mHandler?.removeCallbacks(matchRunnable)
        }
        findViewById<View>(R.id.root_view).setOnClickListener { v ->
            hideDialog()  //先消失掉
            // The radar is added only when the activity check passes and the dispatcher exists;
            // otherwise the tap just hides the dialog.
            if (checkActivityValid() && ChannelPkDisPatcher.getInstance() != null) {
                mContext?.let {
                    // This radar click handler is the same as the one in matchRunnable, so the tap
                    // path and the timer path both lead to the type 2 event.
                    ChannelPkDisPatcher.getInstance().addRadar(it, {
                        PluginBus.get().post(ChannelPK_OnPkDialogShow_EventArgs(2, bundleOf()))
                        ChannelPkDisPatcher.getInstance().removeRadar()
                        HiidoController.h_0007()
                    })
                }
            }
        }
        // After 10 seconds the search dialog collapses into the radar
        mHandler?.removeCallbacks(matchRunnable)
        mHandler?.postDelayed(matchRunnable, 10000)
    }


    /**
     * Cancels the pending ten-second timer so that the radar is not added later.
     */
    override fun clear() {
        if (matchRunnable != null) {
            mHandler?.removeCallbacks(matchRunnable)
        }
    }

    /**
     * Because it is a property, it is built at construction and exists before onCreate posts it.
     * It hides the dialog if it is still showing. It then adds the radar only when the activity is
     * valid, the dispatcher exists and mContext is non-null.
     */
    private val matchRunnable = Runnable {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "matchRunnable")
        }
        if (isShowing)
            hideDialog()
        if (!checkActivityValid() || ChannelPkDisPatcher.getInstance() == null)
            return@Runnable
        if (ChannelPkDisPatcher.getInstance() != null && mContext != null) {
            ChannelPkDisPatcher.getInstance().addRadar(mContext!!, View.OnClickListener {
                v ->
                PluginBus.get().post(ChannelPK_OnPkDialogShow_EventArgs(2, bundleOf()))
                ChannelPkDisPatcher.getInstance().removeRadar()
                HiidoController.h_0007()
            })
        }
    }
}
