/*
 * Runs a layout module that shows the sport-mode PK score panel and adapts it to screen rotation.
 * onViewCreated binds the views and click handlers and registers an orientation listener on the
 * root. It then applies the current orientation and posts a RotateViewShowEventArgs. onPkNotify
 * reads channelPkInfo from IChannelPKCore, passes its state to IPkSportCore, and uses funMode and
 * type to decide whether the score and the whole module are visible. Rotation handling, the
 * hide/show label and onDestroy all branch on whether the logged-in user is a mobile live anchor.
 * The sport-list and rule web panels are created on first use and reused after that.
 */
package com.yy.mobile.channelpk.ui.module.sport

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.duowan.mobile.basemedia.utils.ScreenRotationUtils
import com.duowan.mobile.entlive.events.RotateViewShowEventArgs
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.core.IPkSportCore
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.pknor.pop.webPopComponent.PkCommonWebComponent
import com.yy.mobile.channelpk.ui.view.FixOrientationLinearLayout
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.utils.FontUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

class PkSportModule : LayoutModule() {

    companion object {
        private val TAG = "[11-欢乐斗运动模式-PkSportModule]"
    }

    /**
     * These view references are filled by findView and stay null if onViewCreated receives a null
     * view.
     */
    private var mSportLogo: ImageView? = null
    private var mSportPkDesc: TextView? = null
    private var mSportPkValue: TextView? = null
    private var mHideAndShow: TextView? = null
    /**
     * Created on the first tap in showSportListWeb and reused for later taps; mRuleWeb follows the
     * same pattern in showRuleWeb.
     */
    private var mSportListWeb: PkCommonWebComponent? = null
    private var mRuleWeb: PkCommonWebComponent? = null

    override fun onViewAttach(): Int {
        return R.id.module_pk_mutex_module_root
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_sport_root
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        findView(view)
        onClick(view)
        // Each orientation change reruns the same visibility logic that is applied once at
        // creation below.
        view?.findViewById<FixOrientationLinearLayout>(R.id.pkSportRoot)?.setOrientationChangedListener(object : FixOrientationLinearLayout.OnOrientationChangedListener {
            override fun onOrientationChanged(isLandscape: Boolean) {
                MLog.info(TAG, "onOrientationChanged isLandscape:$isLandscape")
                // Returning to portrait shows the module again and reposts the rotate event.
                onIslandScapeDo(isLandscape)
                if (!isLandscape) {
                    RxBus.getDefault().post(RotateViewShowEventArgs(true, false))
                }
            }
        })
        // In landscape for a mobile live anchor, onIslandScapeDo has already posted (false,
        // false). The (true, false) posted on the next line is therefore the last event sent
        // during creation.
        onIslandScapeDo(isLandScape())
        RxBus.getDefault().post(RotateViewShowEventArgs(true, false))
    }

    /**
     * Always makes the module visible first, so only landscape can hide it again. Example:
     * landscape with an anchor hides the module and posts (false, false); landscape with any other
     * user forces the activity to portrait; portrait only shows the module. If activity is null,
     * the landscape branch does nothing.
     */
    private fun onIslandScapeDo(isLandScape: Boolean) {
        val iMobileLiveCore = ICoreManagerBase.getCore(IMobileLiveCore::class.java)
        val isLoginUserMobileLive = iMobileLiveCore.isLoginUserMobileLive
        MLog.info(TAG, "#onIslandScapeDo isLandScape = %s, isMobileLive = %s", isLandScape, isLoginUserMobileLive)
        pkSportModuleShow(true)
        //横屏时，手机直播主播隐藏本模块，其他情况切回竖屏
        if (isLandScape) {
            activity?.let {
                if (isLoginUserMobileLive) {
                    pkSportModuleShow(false)
                    RxBus.getDefault().post(RotateViewShowEventArgs(false, false))
                } else {
                    ScreenRotationUtils.setScreenPortrait(it)
                }
            }
        }
    }

    private fun findView(view: View?) {
        view?.let {
            mSportLogo = it.findViewById(R.id.icon_sport_logo)
            mSportPkDesc = it.findViewById(R.id.tv_sport_pk_desc)
            mSportPkValue = it.findViewById(R.id.tv_sport_pkvalue)
            mSportPkValue?.typeface = FontUtil.getTypeFace(BasicConfig.getInstance().appContext, FontUtil.FontType.DIN_MITTELSCHRIFT_ALTERNATE)


            mHideAndShow = it.findViewById(R.id.tv_sport_hide)
            // The hide/show label is visible only to mobile live anchors. This is decided once,
            // when the view is found.
            val core = CoreFactory.getCore<IMobileLiveCore>(IMobileLiveCore::class.java)
            if (core.isLoginUserMobileLive) {
                mHideAndShow?.visibility = View.VISIBLE
            } else {
                mHideAndShow?.visibility = View.GONE
            }
        }
    }

    private fun onClick(view: View?) {
        view?.let {
            val sportListLy = it.findViewById<View>(R.id.ly_sportlist_contaner) as LinearLayout
            sportListLy?.setOnClickListener {
                showSportListWeb()
            }

            val hideAndShow = it.findViewById<View>(R.id.tv_sport_hide) as TextView
            hideAndShow?.setOnClickListener {
                hideAndShowDo()
            }

            val rule = it.findViewById<View>(R.id.iv_explain_entry) as ImageView
            rule?.setOnClickListener {
                showRuleWeb()
            }
        }
    }

    /**
     * Branches on the label's current text, so that text is the only record of the toggle state.
     * One text switches the label to the other and calls setIsHide(false) and startAction; the
     * other switches it back and calls setIsHide(true) and stopAction. Any other text changes
     * nothing.
     */
    private fun hideAndShowDo() {
        MLog.info(TAG, "#hideAndShowDo mHideAndShow = $mHideAndShow")
        mHideAndShow?.let {
            val text = it.text.toString()
            MLog.info(TAG, "#hideAndShowDo text = $text")
            when (text) {
                "显示" -> {
                    it.text = "隐藏"
                    CoreFactory.getCore<IPkSportCore>(IPkSportCore::class.java)?.setIsHide(false)
                    CoreFactory.getCore<IPkSportCore>(IPkSportCore::class.java)?.startAction()
                }
                "隐藏" -> {
                    it.text = "显示"
                    CoreFactory.getCore<IPkSportCore>(IPkSportCore::class.java)?.setIsHide(true)
                    CoreFactory.getCore<IPkSportCore>(IPkSportCore::class.java)?.stopAction()
                }
            }
        }
    }

    /**
     * A non-negative value shows the number and its description and hides the logo, so 0 displays
     * as "0". A negative value shows only the logo; -1 is passed for that case.
     */
    private fun sportPkValueShow(pkValue: Int) {
        if (pkValue >= 0) {
            mSportPkValue?.text = pkValue.toString()
            mSportLogo?.visibility = View.GONE
            mSportPkDesc?.visibility = View.VISIBLE
            mSportPkValue?.visibility = View.VISIBLE
        } else {
            mSportLogo?.visibility = View.VISIBLE
            mSportPkDesc?.visibility = View.GONE
            mSportPkValue?.visibility = View.GONE
        }
    }

    override fun onPkNotify() {
        super.onPkNotify()
        val pkCore = CoreFactory.getCore(IChannelPKCore::class.java)
        val channelPkInfo = pkCore.channelPkInfo
        // When channelPkInfo is null, neither the core state nor any visibility is touched.
        channelPkInfo?.apply {
            // The state is forwarded on every notify, before any mode check.
            CoreFactory.getCore<IPkSportCore>(IPkSportCore::class.java)?.setState(state)
            MLog.info(TAG, "#onPkNotify funMode = %s, type = %d", funMode, type)
            // The score appears only when funMode trims to "2" and type is 6. Example: funMode " 2
            // ", type 6, funWinTicket "15" displays 15. The same funMode with type 5 shows the
            // logo instead.
            if (!TextUtils.isEmpty(funMode) && funMode.trim() == "2" && type == 6) {
                if (!TextUtils.isEmpty(funWinTicket)) {
                    var pkValue = 0
                    try {
                        // If parsing fails, pkValue keeps its initial 0, so a ticket such as "abc"
                        // is displayed as 0 rather than falling back to the logo.
                        pkValue = funWinTicket.trim().toInt()
                    } catch (ex: Exception) {
                        MLog.info(TAG, "#onPkNotify ex : %s", ex)
                    }
                    sportPkValueShow(pkValue)
                } else {
                    sportPkValueShow(-1)
                }
            } else {
                sportPkValueShow(-1)
            }

            //如果为欢乐运动，则默认显示
            if (!TextUtils.isEmpty(funMode) && funMode.trim() == "2") {
                val iMobileLiveCore = ICoreManagerBase.getCore(IMobileLiveCore::class.java)
                val isLoginUserMobileLive = iMobileLiveCore.isLoginUserMobileLive
                MLog.info(TAG, "#onPkNotify isLandScape = %s, isMobileLive = %s", isLandScape(), isLoginUserMobileLive)
                // Within funMode "2", the module is hidden only for a mobile live anchor in
                // landscape. This matches what onIslandScapeDo does on rotation.
                if (isLandScape() && isLoginUserMobileLive) {
                    pkSportModuleShow(false)
                } else {
                    pkSportModuleShow(true)
                }
            } else {
                // Any other funMode, including an empty one, hides the whole module.
                pkSportModuleShow(false)
            }
        }
    }

    /**
     * Toggles only mRootView, so the child views keep whatever visibility sportPkValueShow last
     * gave them.
     */
    private fun pkSportModuleShow(isVisiable: Boolean) {
        MLog.info(TAG, "#pkSportModuleShow isVisiable = %s", isVisiable)
        if (isVisiable) {
            mRootView?.visibility = View.VISIBLE
        } else {
            mRootView?.visibility = View.GONE
        }
    }

    /**
     * Ignored in landscape. The URL is assigned again on every tap, and nothing is shown when
     * mContext.get() returns null.
     */
    private fun showSportListWeb() {
        if (isLandScape()) {
            return
        }
        if (mSportListWeb == null) {
            mSportListWeb = PkCommonWebComponent()
        }
        mSportListWeb?.url = "https://web.host.example/happy_fight/index.html#/?type=sport"
        mContext.get()?.apply {
            mSportListWeb?.let {
                it.show(this.supportFragmentManager)
            }
        }
    }

    /**
     * Same flow as showSportListWeb, but it uses the separate mRuleWeb component so the two panels
     * are independent.
     */
    private fun showRuleWeb() {
        if (isLandScape()) {
            return
        }
        if (mRuleWeb == null) {
            mRuleWeb = PkCommonWebComponent()
        }
        mRuleWeb?.url = "https://web.host.example/happy_fight/index.html#/rule?type=sport"
        mContext.get()?.apply {
            mRuleWeb?.let {
                it.show(this.supportFragmentManager)
            }
        }
    }

    /**
     * Clears IPkSportCore, then posts a RotateViewShowEventArgs whose second flag is true. The
     * first flag is false only for a mobile live anchor in landscape, mirroring the case where the
     * module was hidden.
     */
    override fun onDestroy() {
        super.onDestroy()
        CoreFactory.getCore<IPkSportCore>(IPkSportCore::class.java)?.onClear()
        val iMobileLiveCore = ICoreManagerBase.getCore(IMobileLiveCore::class.java)
        val isLoginUserMobileLive = iMobileLiveCore.isLoginUserMobileLive
        MLog.info(TAG, "#onDestroy isLandScape = %s, isMobileLive = %s", isLandScape(), isLoginUserMobileLive)
        if (isLoginUserMobileLive && isLandScape()) {
            RxBus.getDefault().post(RotateViewShowEventArgs(false, true))
        } else {
            RxBus.getDefault().post(RotateViewShowEventArgs(true, true))
        }
    }
}
