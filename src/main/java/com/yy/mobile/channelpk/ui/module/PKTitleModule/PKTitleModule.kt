/*
 * Runs the PK title bar: when the view is created it picks the bar width, background and logo from
 * two checks, whether the logged-in user is live and whether AbTestUtils.skinHit() holds. The
 * phase callbacks onPkStart, onPkGoing and onPkEnd set the phase title and start a once-a-second
 * countdown on mHandler, taken from channelPkInfo.ltime. countDown, isCountDownRunning and
 * isAddRunnableInStart are shared with countDownRunnable, and resetData clears them so the next
 * start posts a fresh loop. Bus events come in through the generated binder: loser-gift notices
 * become broadcasts, and stop-PK responses either post a dialog event or show a toast for the
 * result code.
 */
package com.yy.mobile.channelpk.ui.module.PKTitleModule

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.duowan.mobile.entlive.events.IPKClient_pkLoserGiftInfoNotify_EventArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.M_Two
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowStopChannelPkDialog_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnStopChannelPk_EventArgs
import com.yy.mobile.channelpk.coremodule.utils.BroadcastUtils
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.utils.AbTestUtils
import com.yy.mobile.channelpk.utils.PluginUtils
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

open class PKTitleModule : LayoutModule() {
    val TAG = "[11-欢乐斗-PKTitleModule]"
    var mLogo: ImageView? = null
    var mEndView: View? = null
    var mTitle: TextView? = null
    var mTvCountDown: TextView? = null
    var mIvTitle: ImageView? = null
    var mTitleRootView: LinearLayout? = null
    @Volatile
    var countDown: Int = 0
    /**
     * Set once startCountDown has posted the loop; later calls only refresh countDown until
     * resetData clears it.
     */
    var isAddRunnableInStart: Boolean = false
    /**
     * Makes onPkGoing set the "PK" title once per PK, even if the callback repeats.
     */
    var isShowPkTitle: Boolean = false
    /**
     * Checked on every tick; once resetData clears it, a tick that was already queued stops
     * without posting again.
     */
    var isCountDownRunning: Boolean = false
    // Re-posts itself every second and shows the remaining seconds while the countdown runs
    private val countDownRunnable = object : Runnable {
        override fun run() {
            if (!isCountDownRunning) {
                MLog.info(TAG, "#countDown warning!!!")
                return
            }

            // The next tick is queued before drawing, so the loop keeps running after countDown
            // goes below zero (nothing is drawn then) until isCountDownRunning is cleared.
            mHandler?.postDelayed(this, 1000)

            if (countDown >= 0) {
                showCoutDown(countDown)
            }
            countDown--
        }
    }

    /**
     * Hides the text title; resetData removes any pending post of it.
     */
    private val hideTitleRunnable = object : Runnable {
        override fun run() {
            mTitle?.visibility = View.GONE
        }
    }

    override fun onViewAttach(): Int = R.id.module_pk_title

    override fun onGetLayoutResId(): Int = R.layout.module_pk_title

    /**
     * Views are looked up before setTitleStyle, changeLogoIcon and setEndView run, because those
     * methods use them. If the font fails to load, the error is logged and a null typeface is
     * applied, so the count keeps the default face.
     */
    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        view?.apply {
            var typeface: Typeface? = null
            try {
                typeface = Typeface.createFromAsset(mContext.get()?.assets, "fonts/digifacewide.ttf")
            } catch (e: Exception) {
                MLog.error(TAG, e)
            }

            mTvCountDown = findViewById(R.id.tv_title_count_down)
            mTvCountDown?.typeface = typeface

            mEndView = findViewById(R.id.end_pk)
            mLogo = findViewById(R.id.happypk_pic)
            mTitle = findViewById(R.id.title)
            mIvTitle = findViewById(R.id.iv_phase_title)
            mTitleRootView = findViewById(R.id.ly_title_bar)
        }
        setTitleStyle()
        changeLogoIcon()
        setEndView()
    }

    /**
     * layoutParams.width is assigned after changeRootViewWidth, so the 160 or 120 dp value is the
     * width left on the params object.
     */
    open fun setTitleStyle() {
        mTitleRootView?.apply {
            val isAnchor = CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive
            if (isAnchor) {
                changeRootViewWidth(true)
                layoutParams.width = DensityUtil.dip2px(mContext.get(), 160f)
                loadPkTitleBarBg(getTitleBgResId(true), true)
            } else {
                changeRootViewWidth(false)
                layoutParams.width = DensityUtil.dip2px(mContext.get(), 120f)
                loadPkTitleBarBg(getTitleBgResId(false), false)
            }
        }
    }

    open fun changeLogoIcon() {
        mLogo?.setImageResource(if(AbTestUtils.skinHit()) R.drawable.happypk_pklineicon2 else R.drawable.happypk_pklineicon)
    }

    private fun changeRootViewWidth(isAnchor: Boolean) {
        if (AbTestUtils.skinHit()) {
            val width = if (isAnchor) 146F else 106F
            mTitleRootView?.apply {
                val p = layoutParams
                p.width = DensityUtil.dip2px(mContext.get(), width)
                layoutParams = p
            }
        }
    }

    private fun getTitleBgResId(isAnchor: Boolean) = if (AbTestUtils.skinHit()) {
        if (isAnchor) R.drawable.happypk_title_anchor_bg2 else R.drawable.happypk_title_user_bg2
    } else {
        if (isAnchor) R.drawable.happypk_pkbgtop else R.drawable.happypk_pkbgtop_user
    }

    /**
     * Uses defaultResId when there is no PK info or no URL for this role. Otherwise Glide shows
     * defaultResId as a placeholder and then puts the loaded drawable on the bar. If the context
     * is already gone, nothing is loaded.
     */
    private fun loadPkTitleBarBg(defaultResId: Int, isAnchor: Boolean) {
        val pkInfo = CoreFactory.getCore(IChannelPKCore::class.java).channelPkInfo
        if (pkInfo == null) {
            mTitleRootView?.setBackgroundResource(defaultResId)
            return
        }
        val bgPic = if (isAnchor) pkInfo.pkAnchorTitleBg else pkInfo.pkAudienceTitleBg
        if (StringUtils.isEmpty(bgPic)) {
            mTitleRootView?.setBackgroundResource(defaultResId)
        } else {
            val loadTarget = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mTitleRootView?.background = drawable
                    } else {
                        mTitleRootView?.setBackgroundDrawable(drawable)
                    }
                }
            }
            val options = RequestOptions().placeholder(defaultResId)

            mContext.get()?.run {
                Glide.with(this).load(bgPic).apply(options).into(loadTarget)
            }
        }
    }


    /**
     * Only a user who is live gets the click handler; for everyone else the end view is hidden.
     * showEndBtn and hideEndBtn apply the same check, so for those users it stays hidden.
     */
    open fun setEndView() {
        if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive) {
            mEndView?.setOnClickListener { clickEndBtn() }
        } else {
            mEndView?.visibility = View.GONE
        }
    }

    /**
     * Negative counts are ignored, so the display stops at 0.
     */
    fun showCoutDown(coutNum: Int) {
        if (coutNum < 0)
            return
        MLog.info(TAG, "showCoutDown coutNum = $coutNum")
        mTvCountDown?.text = "$coutNum"
    }

    override fun onPkStart() {
        // Clears the once-only flags and pending callbacks first, so startCountDown below posts a
        // new loop for this PK.
        resetData()
        startCountDown()
        updateTitle("准备")
    }

    override fun onPkGoing() {
        showEndBtn()
        startCountDown()
        if (!isShowPkTitle) {
            isShowPkTitle = true
            updateTitle("PK")
        }
    }

    override fun onPkEnd() {
        showEndBtn()
        startCountDown()
        updateTitle("惩罚")
    }

    /**
     * With ltime = 30, the first call shows 30 and posts the loop right away. The first tick shows
     * 30 again and lowers it to 29, then one number is shown per second. Later calls while the
     * loop runs only set countDown to the new ltime, and the running loop counts down from that
     * value.
     */
    open fun startCountDown() {
        val pkInfo = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo
        countDown = pkInfo.ltime
        MLog.info(TAG, "startCountDown countDown = $countDown")
        if (isAddRunnableInStart) {
        } else {
            showCoutDown(countDown)
            mHandler?.removeCallbacks(countDownRunnable)
            isCountDownRunning = true
            mHandler?.post(countDownRunnable)
            isAddRunnableInStart = true
        }
    }

    /**
     * Has no effect unless the logged-in user is live.
     */
    open fun showEndBtn() {
        if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive) {
            mEndView?.visibility = View.VISIBLE
        }
    }

    open fun hideEndBtn() {
        if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive) {
            mEndView?.visibility = View.GONE
        }
    }

    /**
     * Sends the stop request to IChannelPKCore with argument 0.
     */
    open fun clickEndBtn() {
        MLog.info(TAG, "[pkt][clickEndBtn][主播主动结束欢乐斗]")
        CoreFactory.getCore(IChannelPKCore::class.java).reqCrossPKstopPk(0)
    }

    /**
     * When the skin check holds, the phase is shown as an image and any title not listed gets
     * resource 0. Otherwise the text view is shown, and its text is replaced only when it differs.
     */
    open fun updateTitle(title: String) {
        if (AbTestUtils.skinHit()) {
            mIvTitle?.setImageResource(when (title) {
                "准备" -> R.drawable.txt_ready
                "惩罚" -> R.drawable.txt_punish
                "PK" -> R.drawable.txt_pk
                else -> 0
            })
            mIvTitle?.visibility = View.VISIBLE
            mTitle?.visibility = View.GONE
        } else {
            mIvTitle?.visibility = View.GONE
            mTitle?.run {
                visibility = View.VISIBLE
                if (text.toString() != title) {
                    text = title
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown and the hide-title callbacks so no tick runs after destroy.
        resetData()
    }

    /**
     * Clears all three flags and removes both runnables, which returns the module to its state
     * before the first startCountDown.
     */
    open fun resetData() {
        isAddRunnableInStart = false
        isShowPkTitle = false
        isCountDownRunning = false
        mHandler?.run {
            removeCallbacks(countDownRunnable)
            removeCallbacks(hideTitleRunnable)
        }
        MLog.info(TAG, "#resetData isCountDownRunning = %s", isCountDownRunning)
    }

    private var mEventBinder: `PKTitleModule$$EventBinder`? = null

    @BusEvent
    fun pkLoserGiftInfoNotify(busEventArgs: IPKClient_pkLoserGiftInfoNotify_EventArgs) {
        // Only notices with mState 0 are handled. Both MVPEFNAME and MVPISDEFUALT must be
        // non-empty. An MVPISDEFUALT of "1" sends the time-out broadcast; any other value sends
        // the choose broadcast. A value that is not a String fails the cast, and the binder's
        // error handler receives the exception.
        MLog.info(TAG, "[pkt][pkLoserGiftInfoNotify][失败惩罚特效通知]" + busEventArgs.info?.extendInfo)
        val info = busEventArgs.info
        if (info != null && info.mState == 0) {
            val efeName = info.extendInfo.get("MVPEFNAME") as String?
            val isDefault = info.extendInfo.get("MVPISDEFUALT") as String?
            if (StringUtils.isEmpty(efeName) || StringUtils.isEmpty(isDefault)) {
                return
            }
            if (isDefault == "1") {
                sendTimeOutBroadcast(efeName!!)
            } else {
                sendChooseToolBroadcast(info.extendInfo.get("MVPEFNAME")!! as String)
            }
        }
    }

    open fun sendTimeOutBroadcast(efeName: String) {
        // The name is placed inside a fixed message; the other two arguments are passed through to
        // BroadcastUtils unchanged.
        BroadcastUtils.sendBroadcast("超时未选择，系统默认给予" + efeName + "道具", 3000, 50)
    }

    open fun sendChooseToolBroadcast(efeName: String) {
        BroadcastUtils.sendBroadcast("MVP选择施放" + efeName + "道具", 3000, 50)
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk")
    fun onPCrossPKstopPkRsp(eventArgs: ChannelPK_OnStopChannelPk_EventArgs) {
        // Handling continues only when checkActivityValid returns true.
        if (!checkActivityValid()) {
            return
        }

        // When m_type is 0 and result is 0, a dialog event is posted with the remaining times and
        // forbidsec; an m_type of 0 with any other result does nothing. For any other m_type, the
        // result code picks the toast.
        val result = eventArgs.result
        val m_type = eventArgs.m_type
        val m_lefttimes = eventArgs.m_lefttimes
        val forbidsec = eventArgs.forbidsec

        if (m_type == 0) {
            if (result == 0) {
                //机会
                PluginBus.get().post(ChannelPK_OnShowStopChannelPkDialog_EventArgs(m_lefttimes, forbidsec))
            }
        } else {
            if (result == 0) {
                toast("PK关闭成功")
                // After a successful stop, the plugin is closed unless M_Two.isNextMatchRevenge()
                // returns true.
                if (!M_Two.isNextMatchRevenge()) {
                    PluginUtils.closeChannelPkPlugin()
                }
            } else if (result == 1) {
                toast("PK已经结束，请稍后再试")
            } else if (result == 2) {
                toast("PK即将关闭，无需提前")
            } else if (result == 3) {
                toast("对不起，您没有提前结束权限")
            } else if (result == 4) {
                toast("今天关闭次数已经用完")
            } else if (result == 5) {
                toast("有其他人正在操作，请稍后再试")
            } else {
                toast("系统繁忙，请稍后再试")
            }
        }
    }

    /**
     * One binder is created on first bind and reused. Its compareAndSet check makes repeat bind
     * calls do nothing until unBindEvent runs.
     */
    public override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `PKTitleModule$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    public override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
