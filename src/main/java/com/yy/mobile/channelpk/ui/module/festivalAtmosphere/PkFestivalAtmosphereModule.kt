/*
 * Shows a PK festival-atmosphere overlay above the first video view. It attaches an Of player to
 * its root view and downloads the effect resource on the first PK notification. It loads that
 * resource once the bus reports the download, then sends the left/right ratios from the channel PK
 * core to the player as JSON with status init, update or end. A countdown animator drives the
 * title bar's number and hides the bar at zero, while a light sweep runs across the title. Calls
 * must follow a set order: onViewCreated attaches the player, the first onPkNotify only starts the
 * download, onLoaded sets isOfLoaded, and only later notifies send updates. Visibility and layout
 * are recomputed on each PK notify, video frame change and stream count change.
 */
package com.yy.mobile.channelpk.ui.module.festivalAtmosphere

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.Layout
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.duowan.mobile.basemedia.watchlive.MediaVideoViewSiteCompat
import com.google.gson.Gson
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.core.IPKAtmosphereCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnAtmosphere_DownloadRes_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPk_OnAtmosphere_Unmount_EventArgs
import com.yy.mobile.channelpk.coremodule.model.AtmosphereInitNotifyInfo
import com.yy.mobile.channelpk.coremodule.model.AtmosphereReceiveMessageInfo
import com.yy.mobile.channelpk.coremodule.model.AtmosphereUpdateNotifyInfo
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.event.video.MediaVideoViewSiteChangeEvent
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamListSizeChangeEvent
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.VideoState
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore
import com.yy.mobile.ui.ofplayer.OfMessageListener
import com.yy.mobile.ui.ofplayer.OfPlayerApi
import com.yy.mobile.ui.ofplayer.OfPlayerListener
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.mobilelive.IMobileLiveCore

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 11-节日氛围组件模式
 */
class PkFestivalAtmosphereModule : LayoutModule(), OfPlayerListener, OfMessageListener {
    companion object {
        private const val TAG = "[11-节日氛围组件模式-PkFestivalAtmosphereModule]"
        /**
         * Status codes sent as the first field of every player message: 0 by initOf, 1 by
         * updateOf, 2 by notifyOfAndPlayAnim.
         */
        private const val STATUS_INIT = 0
        private const val STATUS_UPDATE = 1
        private const val STATUS_END = 2
    }

    /**
     * Fetched lazily from CoreFactory; every use is null-safe, so without a registered core all
     * player calls do nothing.
     */
    private val mOfPlayer: OfPlayerApi? by lazy { CoreFactory.getCore(OfPlayerApi::class.java) }
    private val mVideoWidth = ScreenUtil.getInstance().widthPixels
    /**
     * A 4:3 height from the screen width, dividing first, e.g. width 1080 gives 270 * 3 = 810, and
     * width 1081 also gives 810.
     */
    private val mVideoHeight = mVideoWidth / 4 * 3
    /**
     * Fallback top margin, used when the first video frame reports a Y that is not positive.
     */
    private val mMarginTop = ScreenUtil.getInstance().dip2px(80)
    private val mGson = Gson()
    private var mTvTitle: TextView? = null
    private var mIvIcon: ImageView? = null
    private var mLayoutTitle: FrameLayout? = null
    private var mTvCountDown: TextView? = null
    private var mLight: View? = null
    private var mRoot: View? = null
    /**
     * Stays true until the first onPkNotify that finds PK info; that call only starts the resource
     * download and returns.
     */
    private var isFirstReceivedNotify = true
    /**
     * Set at the end of onLoaded; until then onPkNotify ignores every notification after the
     * first.
     */
    private var isOfLoaded = false
    /**
     * Set once the player is attached to the root; the download coroutine polls it before loading.
     */
    private var isAttach = false
    private var mGlobalScopeJob: Job? = null
    private var mEventBinder: EventBinder? = null

    override fun onViewAttach() = R.id.module_pk_atmosphere
    override fun onGetLayoutResId() = R.layout.module_pk_festival_atmosphere
    /**
     * The order matters: the root and views must exist before layout and visibility are applied,
     * and onPkNotify runs last so the first PK info already present triggers the download.
     */
    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        mRoot = view
        initView(view)
        changeLayoutParams(isLandScape())
        onPkNotify()
    }

    private fun initView(view: View?) {
        view?.let {
            mTvTitle = view.findViewById(R.id.tv_title)
            mIvIcon = view.findViewById(R.id.iv_icon)
            mLayoutTitle = view.findViewById(R.id.ll_title)
            mTvCountDown = view.findViewById(R.id.tv_count_down)
            mLight = view.findViewById(R.id.view_anim)
            // The player is attached only when the root is a ViewGroup; otherwise isAttach stays
            // false and the coroutine in onResDownloaded keeps polling.
            if (view is ViewGroup) {
                mOfPlayer?.attach(view, 0)
                mOfPlayer?.setListener(this)
                mOfPlayer?.setMessageListener(this)
                isAttach = true
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateTitleAndInternal() {
        val channelPKCore = CoreFactory.getCore(IChannelPKCore::class.java)
        val channelPkNotifyInfo = channelPKCore.channelPkInfo
        channelPkNotifyInfo?.let { info ->
            val title = info.atmosEggTitle
            val icon = info.atmosEggIcon
            val len = info.atmosEggLen?.toInt() ?: 0
            //是否结束svga动画后播放0|1（0：不播放，1：播放）
            val atmosEggPlayAR: String? = info.atmosEggPlayAR
            if ("1" == atmosEggPlayAR) {
                mRoot?.visibility = View.GONE
            } else {
                mTvTitle?.text = title ?: ""
                mIvIcon?.let {
                    Glide.with(activity).load(icon).into(it)
                }
                mTvCountDown?.text = len.toString()
                mCountDownAnimator = generateInternalAnimator(len)
                mCountDownAnimator?.start()
                startLightAnim(len)
            }
        }
    }

    /**
     * 如果之前的倒计时和现在的时间相差1秒 不刷新 否则刷新
     *
     */
    private fun checkAndUpdateInternal() {
        val channelPKCore = CoreFactory.getCore(IChannelPKCore::class.java)
        val channelPkNotifyInfo = channelPKCore.channelPkInfo
        channelPkNotifyInfo?.let { info -> val len = info.atmosEggLen?.toInt() ?: 0
            val old = mTvCountDown?.text?.toString()
            MLog.info(TAG, "checkAndUpdateInternal old text = $old internal = $len")
            if (old != null && old.toInt() >= len && old.toInt() - len <= 1) {
                MLog.debug(TAG, "checkAndUpdateInternal ignore")
                return
            }
            MLog.info(TAG, "checkAndUpdateInternal update")
            mTvCountDown?.text = len.toString()
            // Listeners are removed before cancel, because cancelling an Android animator also
            // fires onAnimationEnd, which would hide the title bar; the new animator's
            // onAnimationStart shows it again.
            mCountDownAnimator?.run {
                removeAllUpdateListeners()
                removeAllListeners()
                cancel()
            }
            mCountDownAnimator = generateInternalAnimator(len)
            mCountDownAnimator?.start()
        }

    }


    private var mCountDownAnimator: ValueAnimator? = null
    /**
     * Counts from len down to 0 over len seconds, e.g. len 5 runs 5000 ms from 5 to 0. Start shows
     * the title bar and end hides it, so len 0 ends at once and hides the bar.
     */
    private fun generateInternalAnimator(len: Int): ValueAnimator {
        val valueAnimator = ValueAnimator.ofInt(len, 0)
        valueAnimator.setDuration(1000L * len)
        valueAnimator.addUpdateListener {
            mTvCountDown?.text = valueAnimator.animatedValue.toString()
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                mLayoutTitle?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                mLayoutTitle?.visibility = View.VISIBLE
            }
        })
        // The identity interpolator keeps the fall linear at one unit per second; the default
        // interpolator would speed up and slow down.
        valueAnimator.interpolator = TimeInterpolator { input -> input }
        return valueAnimator
    }

    private var lightAnimator: ObjectAnimator? = null
    @SuppressLint("ObjectAnimatorBinding")
    private fun startLightAnim(len: Int) {
        mTvTitle?.post {
            val paint: TextPaint? = mTvTitle?.paint
            val desiredWidth: Float = Layout.getDesiredWidth(
                (mTvTitle?.text).toString() + len, paint
            )
            val density = Resources.getSystem().displayMetrics.density
            val len = (desiredWidth + 28 * density)
            MLog.info(TAG, "len = $len")
            // Cancels any running sweep before it is replaced.
            lightAnimator?.apply {
                cancel()
            }
            lightAnimator = ObjectAnimator.ofFloat(mLight, "translationX", 0f, len
            ).setDuration(500)
            // Three repeats, so the 500 ms sweep plays four times in all.
            lightAnimator?.repeatCount = 3
            lightAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    mLight?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    mLight?.visibility = View.VISIBLE
                }
            })
            lightAnimator?.start()
        }
    }


    @BusEvent
    fun onVideoFrameChanged(event: MediaVideoViewSiteChangeEvent) {
        changeLayoutParams(isLandScape())
    }

    @BusEvent
    fun onResDownloaded(event: ChannelPK_OnAtmosphere_DownloadRes_EventArgs) {
        val cureCore = CoreFactory.getCore(IPKAtmosphereCore::class.java)
        val path = cureCore.getEffectFilePath()
        MLog.info(TAG, "res has downloaded!!! effectFilePath = $path")
        mGlobalScopeJob = GlobalScope.launch {
            while (!isAttach) {//存在动画未进行attach时就开始播放 等到动画attach之后再开始播放
                delay(100)
            }
            path?.let {
                val file = File(path)
                if (file.exists()) {
                    mOfPlayer?.load("", "", path)
                }
            }
        }
    }

    @BusEvent
    fun onVideoStreamCountChange(event: VideoStreamListSizeChangeEvent) {
        MLog.info(TAG, "[onVideoStreamCountChange]")
        onPkNotify()
    }

    /**
     * Landscape always hides the overlay; portrait applies isHide, which reads the base class's
     * isLandScape rather than this parameter.
     */
    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        mRoot?.apply {
            if (isLandscape) {
                visibility = View.GONE
            } else {
                visibility = if (isHide()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Only hides the root, never shows it. In portrait it centres the root and sizes it to screen
     * width by 4:3 height. Its top margin is the first video frame's Y, taken from the preview
     * position when the user is live and from the shared site otherwise.
     */
    private fun changeLayoutParams(isLandscape: Boolean) {
        MLog.info(TAG, "changeLayoutParams isLandscape = %s", isLandscape.toString())
        if (isLandscape) {
            mRoot?.visibility = View.GONE
        } else {
            if (isHide()) mRoot?.visibility = View.GONE
            mRoot?.run {
                val params = layoutParams
                // Only RelativeLayout params are changed; any other type is reassigned as it is.
                if (params is RelativeLayout.LayoutParams) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    val mobileLiveCore = CoreFactory.getCore(IMobileLiveCore::class.java)
                    val firstVideoViewFrame = if (mobileLiveCore.isLoginUserMobileLive()) {
                        val mediaVideoCore = CoreFactory.getCore(IMediaVideoBasicCore::class.java)
                        mediaVideoCore.previewPosition
                    } else {
                        MediaVideoViewSiteCompat.getInstance().firstVideoViewFrame
                    }
                    MLog.info(TAG, "firstVideoViewFrame:$firstVideoViewFrame")
                    params.width = mVideoWidth
                    params.height = mVideoHeight
                    //取不到frame的位置时使用默认的顶部间距
                    params.topMargin = if (firstVideoViewFrame.viewY > 0)
                        firstVideoViewFrame.viewY
                    else
                        mMarginTop
                    MLog.info(TAG, "width:${params.width} height:${params.height} marginTop:${params.topMargin}")
                }
                layoutParams = params
            }
        }
    }

    /**
     * 初始化Of  发送相关数据
     */
    private fun initOf() {
        val channelPkCore = CoreFactory.getCore(IChannelPKCore::class.java)
        val channelPkInfo = channelPkCore.channelPkInfo
        channelPkInfo?.let { info ->
            val initNotify = AtmosphereInitNotifyInfo(
                STATUS_INIT,
                info.atmosEggRatioL,
                info.atmosEggRatioR
            )
            val json = mGson.toJson(initNotify)
            MLog.info(TAG, "initOf json->${json}")
            mOfPlayer?.sendMessage(json)
        }
    }

    /**
     * Sends STATUS_UPDATE with the current ratios; called from onPkNotify while atmosEggState is
     * "1".
     */
    private fun updateOf() {
        val channelPkCore = CoreFactory.getCore(IChannelPKCore::class.java)
        val channelPkInfo = channelPkCore.channelPkInfo
        channelPkInfo?.let { info ->
            val updateNotify = AtmosphereUpdateNotifyInfo(
                STATUS_UPDATE,
                info.atmosEggRatioL,
                info.atmosEggRatioR
            )
            val json = mGson.toJson(updateNotify)
            MLog.info(TAG, "updateOf json->${json}")
            mOfPlayer?.sendMessage(json)
        }
    }

    /**
     * Sends STATUS_END. When needPlaySvga is true, unmounting waits for the player's onNotify to
     * report that the animation stopped.
     */
    private fun notifyOfAndPlayAnim() {
        val channelPkCore = CoreFactory.getCore(IChannelPKCore::class.java)
        val channelPkInfo = channelPkCore.channelPkInfo
        channelPkInfo?.let { info ->
            val updateNotify = AtmosphereUpdateNotifyInfo(
                STATUS_END,
                info.atmosEggRatioL,
                info.atmosEggRatioR
            )
            val json = mGson.toJson(updateNotify)
            MLog.info(TAG, "notifyOfAndPlayAnim json->${json}")
            mOfPlayer?.sendMessage(json)

            if (!updateNotify.needPlaySvga()) {
                MLog.info(TAG, "不需要播放svga ,直接结束")
                //此处主动发送结束事件
                //流程与 of 返回动画结束事件一致
                PluginBus.get().post(ChannelPk_OnAtmosphere_Unmount_EventArgs())
            }
        }
    }

    /**
     * True when an audience member sees fewer than 2 streams, when an anchor has NO_VIDEO, or in
     * landscape. Since isAudience and isAnchor are opposites, only one of the first two checks
     * applies.
     */
    private fun isHide(): Boolean {
        if (isAudience()) {
            val videoStreamCompat = VideoStreamCompat.getInstance()
            if (videoStreamCompat.videoStreamListSize < 2) {
                return true
            }
        }
        if (isAnchor()) {
            val noLiveManager = NoLiveManager.getInstance()
            if (noLiveManager.videoState == VideoState.NO_VIDEO) {
                return true
            }
        }
        //如果是横屏 直接隐藏
        if (isLandScape()) {
            return true
        }
        return false
    }

    private fun isAudience(): Boolean {
        val mobileLiveCore = CoreFactory.getCore(IMobileLiveCore::class.java)
        return mobileLiveCore.isLoginUserMobileLive().not()
    }

    private fun isAnchor(): Boolean {
        val mobileLiveCore = CoreFactory.getCore(IMobileLiveCore::class.java)
        return mobileLiveCore.isLoginUserMobileLive();
    }

    /**
     * Sets visibility first, then decides. With no PK info, only visibility changes. On the first
     * info it downloads when atmosEggState is non-null and returns. Before the player loads, it
     * returns. Then atmosEggPlayAR "1" ends the atmosphere, taking precedence over atmosEggState
     * "1", which updates the ratios and the countdown. Any other state is only logged.
     */
    override fun onPkNotify() {
        super.onPkNotify()
        mRoot?.run {
            if (isHide().not()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        val channelPkCore = CoreFactory.getCore(IChannelPKCore::class.java)
        val channelPkInfo = channelPkCore.channelPkInfo
        channelPkInfo?.run {
            //彩带状态，未开启 0，开启 1
            val atmosEggState = atmosEggState
            //是否结束svga动画后播放0|1（0：不播放，1：播放）
            val atmosEggPlayAR: String? = atmosEggPlayAR
            //彩带资源地址
            val atmosEggResUrl = atmosEggResUrl
            MLog.info(TAG, "atmosEggState:${atmosEggState}  atmosEggPlayAR:${atmosEggPlayAR}  atmosEggResUrl:${atmosEggResUrl}")
            if (isFirstReceivedNotify) { //首次收到channel连接信息
                isFirstReceivedNotify = false
                //有彩带数据时开始下载动画资源
                if (atmosEggState != null) {
                    CoreFactory.getCore(IPKAtmosphereCore::class.java).downOfRes(atmosEggResUrl)
                }
                return
            }
            if (!isOfLoaded) {
                MLog.info(TAG, "Of resource is loading now")
                return
            }
            // PlayAR is checked before the state, so an ending notify wins even while the state is
            // still "1".
            if (atmosEggState != null) {
                if ("1" == atmosEggPlayAR) {
                    MLog.info(TAG, "complete and play svga anim")
                    notifyOfAndPlayAnim()
                    return
                }
                if ("1" == atmosEggState) {
                    MLog.info(TAG, "update")
                    updateOf()
                    checkAndUpdateInternal()
                    return
                }
                MLog.info(TAG, "atmosEggState !=1")
            }
        }
    }

    override fun onFinished() {
        MLog.info(TAG, "#initOfListener onFinished")
    }

    /**
     * Plays, fills the title and countdown, and sends the init message before setting isOfLoaded,
     * so notifies handled later can send updates.
     */
    override fun onLoaded() {
        MLog.info(TAG, "Of resource is loaded")
        mOfPlayer?.play()
        //svga 加载之后 更新文字
        updateTitleAndInternal()
        initOf()
        isOfLoaded = true
    }

    override fun onPlayed(error: Int) {
        MLog.info(TAG, "#initOfListener onPlayed error:${error}")
    }

    /**
     * Parses the player's JSON; usersAnimationStoped equal to 1 posts the same unmount event that
     * notifyOfAndPlayAnim posts when no svga is needed. A parse failure is caught and only logged.
     */
    override fun onNotify(msg: String?) {
        MLog.info(TAG, "#onReceiveOfMessage:${msg}")
        try {
            val info = mGson.fromJson(msg, AtmosphereReceiveMessageInfo::class.java)
            if (info.usersAnimationStoped == 1) {
                PluginBus.get().post(ChannelPk_OnAtmosphere_Unmount_EventArgs())
            }
        } catch (e: Exception) {
            MLog.error(TAG, "#onReceiveOfMessage error:${e.message}")
        }
    }

    /**
     * Listeners are removed before each cancel so end callbacks do not change visibility. Player
     * listeners are cleared before release, and the latest download job is cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownAnimator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
            mCountDownAnimator = null
        }
        lightAnimator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
            lightAnimator = null
        }
        mOfPlayer?.run {
            setListener(null)
            setMessageListener(null)
            release()
        }
        mGlobalScopeJob?.cancel()
    }

    /**
     * The binder is created once and reused on later binds.
     */
    override fun onEventBind() {
        super.onEventBind()
        mEventBinder ?: let {
            mEventBinder = PkFestivalAtmosphereModuleEventBinder()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
