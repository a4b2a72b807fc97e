/*
 * Runs the parkour game screen inside a live room. It inflates the container layout, sizes the
 * track to the screen width and the anchor info box to the video rect, and exposes public methods
 * that move the title view through the ready, running and bonus states. While the view exists, it
 * changes room-wide state through CoreApiManager APIs: it sets a live-room background and blocks
 * LianMai on the personal card and the plugin center, and onDestroyView undoes both. The result
 * dialog and the web popup are kept in fields, so each new one first dismisses the previous one,
 * and neither is shown once childFragmentManager has saved its state. The countdown SVGA is parsed
 * up front and played at most once.
 */
package com.yy.mobile.channelpk.parkour

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.duowan.mobile.basemedia.utils.ScreenRotationUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.trello.rxlifecycle3.android.FragmentEvent
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.parkour.component.ParkourResultComponent
import com.yy.mobile.channelpk.parkour.helper.ParkourSvgaHelper
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.channelpk.parkour.view.ParkourTitleView
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.liveapi.user.PersonalInfoCardShowApi
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardBuilder
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.commomplayer.CommonAnimationPlayer
import com.yy.mobile.ui.commomplayer.PlayUrl
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi
import com.yymobile.core.CoreFactory
import com.yymobile.core.mobilelive.IMobileLiveCore
import com.yymobile.liveapi.plugincenter.PluginCenterApi
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi

import tv.athena.util.common.ScreenUtils

@DelegateBind(ParkourContainerPresenter::class)
class ParkourContainerComponent : Component<ParkourContainerPresenter, ParkourContainerComponent>() {
    /**
     * Bonus dialog currently shown. It is kept so that ready, running and a later bonus popup can
     * dismiss it first, and it stays null until showBonus shows one.
     */
    private var resultComponent: ParkourResultComponent? = null
    /**
     * Web popup opened from the cup icon. It is replaced, after the old one is dismissed, on each
     * showWebComponent call that passes the state and login checks.
     */
    private var webComponent: PKWebPopComponent? = null

    /**
     * Created by showAnchorGun on first use, bound to the salute SVGA view, and reused for every
     * later salute.
     */
    private var controller: ParkourSaluteController<FragmentEvent>? = null
    private var hasShowCountDown =
        false //倒计时特效是否已播放过，避免重复播放

    /**
     * Registered in hideLianMai and unregistered in showLianMai, so it filters personal card
     * clicks only while this view exists.
     */
    private val personalCardListener = object : PersonalInfoCardBuilder.PersonalCardListener() {
        override fun dispatchBtnsClick(
            uid: Long,
            btn: PersonalInfoCardParams.OrignBtn,
            view: View
        ): Boolean {
            // The LianMai button is consumed here: it shows a toast and returns true without
            // calling super. Every other button falls through to the default handling.
            if (btn == PersonalInfoCardParams.OrignBtn.LianMai) {
                MLog.info(TAG, "persoanlCard lianmai click")
                SingleToastUtil.showToast("当前进行欢乐酷跑玩法，暂时不能进行连麦")
                return true
            }
            return super.dispatchBtnsClick(uid, btn, view)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.component_parkour_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both room-wide changes made here, the background and the LianMai block, are reversed in
        // onDestroyView, so the two sets of calls must stay paired.
        setLiveRoomBg()
        switchOrientation();
        adaptTrackSize()
        hideLianMai()

        getPresenter().onViewCreated()

        // Parsing starts before any countdown. The start() callback below can only play the
        // drawable that the parse callback has already set.
        preParsingCountDownSvga()

        view.findViewById<ParkourTitleView>(R.id.parkour_title_view).countDownCallBack = object :
            ParkourTitleView.ParkourCountDown {

            // Called when the title view starts its countdown. The animating check together with
            // hasShowCountDown limits the effect to one play per component instance, even if
            // start() fires again.
            override fun start() {
                //通过标志位判断是否已播放过，避免重复播放倒计时特效
                if ((view.findViewById<SVGAImageView>(R.id.channelpk_parkour_countdown_svga)
                        ?.isAnimating != true) && !hasShowCountDown
                ) {
                    view.findViewById<SVGAImageView>(R.id.channelpk_parkour_countdown_svga)
                        .startAnimation()
                    hasShowCountDown = true
                }

                MLog.info(TAG, "[onComplete][倒计时特效播放成功]")
            }

        }

        // The cup opens a different page depending on role: the mark info page when the presenter
        // reports an anchor, and the situation page otherwise. Both go through the default login
        // requirement.
        view.findViewById<ImageView>(R.id.parkour_title_cup)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (getPresenter().isAnchor()) {
                        showWebComponent(URL_MARKINFO)
                    } else {
                        showWebComponent(URL_SITUATION)
                    }
                }
            })
    }

    /**
     * Landscape is skipped because adaptTrackSize returns early in landscape anyway. On return to
     * portrait, the track and the anchor box are resized to the new screen width.
     */
    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        MLog.info(TAG, "onOrientationChanged:$isLandscape")
        if (isLandscape) {
            return
        }
        adaptTrackSize()
    }

    /**
     * The listener intercepts the LianMai button, and the plugin center disables LianMai under
     * 154L. showLianMai reverses both using the same listener and the same 154L.
     */
    private fun hideLianMai() {
        CoreApiManager.getInstance().getApi(PersonalInfoCardShowApi::class.java)
            ?.registerPersonalCardListener(personalCardListener)
        CoreApiManager.getInstance().getApi(PluginCenterApi::class.java)
            .setPluginEnableLianMai(154L, false)
    }

    private fun showLianMai() {
        CoreApiManager.getInstance().getApi(PersonalInfoCardShowApi::class.java)
            ?.unRegisterPersonalCardListener(personalCardListener)
        CoreApiManager.getInstance().getApi(PluginCenterApi::class.java)
            .removePluginEnableLianMai(154L)
    }


    /**
     * Paired with clearLiveRoomBg, which onDestroyView calls. Both do nothing when ILiveRoomBgApi
     * is not available, because of the safe call.
     */
    fun setLiveRoomBg() {
        CoreApiManager.getInstance().getApi(ILiveRoomBgApi::class.java)
            ?.setLiveRoomBg(9, false)
    }

    fun clearLiveRoomBg() {
        CoreApiManager.getInstance().getApi(ILiveRoomBgApi::class.java)?.reset()
    }

    private fun switchOrientation() {
        // Despite its name, isPortrait holds the raw orientation constant. Only landscape leads to
        // action: the screen is forced to portrait when the mobile live core is missing or when
        // the logged-in user is not the one broadcasting from mobile.
        var isPortrait = resources.configuration.orientation
        if (isPortrait == Configuration.ORIENTATION_LANDSCAPE) {
            //非本人手机开播时横屏切回竖屏
            var mobileLiveCore = CoreFactory.getCore(IMobileLiveCore::class.java)
            if (mobileLiveCore == null || !(mobileLiveCore.isLoginUserMobileLive())) {
                MLog.info(TAG, "switchOrientation")
                ScreenRotationUtils.setScreenPortrait(activity);
                return
            }
        }
    }


    /**
     * Sizes the track container to the full screen width at a 4:3 ratio. For example, 1080 px wide
     * gives 1080*3/4 = 810 px high, with integer division truncating. It does nothing in
     * landscape, so it must run again after rotating to portrait.
     */
    private fun adaptTrackSize() {
        if (isLandScapeMode()) {
            MLog.info(TAG, "adaptTrackSize current is landscape")
            return
        }
        MLog.info(TAG, "adaptTrackSize")
        val trackWidth: Int = ScreenUtils.getScreenWidth()
        val trackHeight: Int = trackWidth * 3 / 4
        var layoutParams: ViewGroup.LayoutParams?
        if (requireView().findViewById<FrameLayout>(R.id.channelpk_parkour_track_container).layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(trackWidth, trackHeight)
        } else {
            layoutParams =
                requireView().findViewById<FrameLayout>(R.id.channelpk_parkour_track_container).layoutParams
        }

        layoutParams.width = trackWidth
        layoutParams.height = trackHeight

        requireView().findViewById<FrameLayout>(R.id.channelpk_parkour_track_container).setLayoutParams(
            layoutParams
        )

        //适配主播信息窗的大小
        var videoRect = ParkourVideoRectUtils.getVideoRect()

        if (videoRect == null) {
            return;
        }

        if (videoRect!!.width() <= 0 || videoRect!!.height() <= 0) {
            return
        }

        val anchorInfoParams =
            requireView().findViewById<ParkourAnchorInfoContainer>(R.id.pc_anchor_info).layoutParams
        anchorInfoParams.width =
            videoRect.width() - ScreenUtil.getInstance().dip2px(4)
        anchorInfoParams.height =
            videoRect.height() - ScreenUtil.getInstance().dip2px(4)
        requireView().findViewById<ParkourAnchorInfoContainer>(R.id.pc_anchor_info)
            .setLayoutParams(anchorInfoParams)

    }

    fun showLogo(logoUrl: String) {
        // The third-argument callback makes the logo visible, and the fifth, logged as finish,
        // hides it with GONE.
        val playUrl = PlayUrl(logoUrl, false, true)
        requireView().findViewById<CommonAnimationPlayer>(R.id.channelpk_parkour_logo)
            .play(playUrl,
                null,
                {
                    MLog.info(TAG, "showLogo set logo Visible")
                    setChannelpkLogo(View.VISIBLE)
                },
                null,
                {
                    MLog.info(TAG, "showLogo finish hide log")
                    setChannelpkLogo(View.GONE)
                });
    }

    /**
     * type is a View visibility constant, either VISIBLE or GONE as passed from showLogo.
     */
    private fun setChannelpkLogo(type: Int) {

        var view =
            requireView().findViewById<CommonAnimationPlayer>(R.id.channelpk_parkour_logo);
        if (view != null) {
            view.visibility = type
        }
    }

    /**
     * Parses the countdown SVGA, passing this fragment to the helper. On success it installs the
     * drawable with a single loop and clearsAfterStop, so the effect plays once and is cleared
     * afterwards.
     */
    private fun preParsingCountDownSvga() {
        ParkourSvgaHelper.parse(
            "http://cdn.example/7ca9440f-51c4-4e0c-93ed-6d82bde575c2.svga",
            this,
            {
                MLog.info(TAG, "[onComplete][倒计时特效解析成功]")
                val drawable = SVGADrawable(it)
                requireView().findViewById<SVGAImageView>(R.id.channelpk_parkour_countdown_svga)
                    .setImageDrawable(drawable)
                requireView().findViewById<SVGAImageView>(R.id.channelpk_parkour_countdown_svga)
                    .loops = 1
                requireView().findViewById<SVGAImageView>(R.id.channelpk_parkour_countdown_svga)
                    .clearsAfterStop = true
            }
        )
    }

    //显示PK即将开始
    fun showParkourReady(remainTime: Int) {
        // Pushes the state and remaining time to the title view, then closes any bonus dialog left
        // over from the previous round. showParkourRunning does the same with RUNNING.
        requireView().findViewById<ParkourTitleView>(R.id.parkour_title_view).updateParkourState(
            ParKourProtocol.GameStatus.READY,
            remainTime
        )
        resultComponent?.dismissAllowingStateLoss()
    }

    //显示PK正在进行
    fun showParkourRunning(remainTime: Int) {
        requireView().findViewById<ParkourTitleView>(R.id.parkour_title_view).updateParkourState(
            ParKourProtocol.GameStatus.RUNNING,
            remainTime
        )
        resultComponent?.dismissAllowingStateLoss()
    }

    //显示PK奖励信息
    fun showBonus(gameInfo: ParKourProtocol.GameStateRsp, showPop: Boolean) {
        // Returns before any work, including the title update, while the root view is hidden or
        // already gone (view is null).
        if (view?.visibility != View.VISIBLE) {
            MLog.info(TAG, "showBonus but rootview has hide")
            return
        }


        requireView().findViewById<ParkourTitleView>(R.id.parkour_title_view)
            .updateParkourState(ParKourProtocol.GameStatus.BONUS, gameInfo.countDown)
        // The old dialog is dismissed before the saved-state check. So once state is saved, no
        // result dialog remains on screen and no new one is shown.
        if (showPop) {
            resultComponent?.dismissAllowingStateLoss()
            if (childFragmentManager.isStateSaved) {
                MLog.info(TAG, "showBonus but fragmentManager has stateSaved")
                return
            }
            // A new dialog is built from gameInfo each time instead of updating the previous one.
            resultComponent = ParkourResultComponent.newInstance(gameInfo)
            resultComponent!!.show(childFragmentManager)

        }
    }

    /**
     * rsp may be null. The anchor box still receives it, but the title countdown starts only for a
     * non-null rsp, using its countDown.
     */
    fun setAnchorInfo(rsp: ParKourProtocol.GameStateRsp?) {
        requireView().findViewById<ParkourAnchorInfoContainer>(R.id.pc_anchor_info)
            ?.setAnchorInfo(rsp)
        rsp?.let {
            val countDown = it.countDown
            requireView().findViewById<ParkourTitleView>(R.id.parkour_title_view)
                ?.startCountDown(countDown)
        }

    }


    fun showAnchorGun(circleNum: Int, url: String) {
        if (controller == null) {
            controller = ParkourSaluteController<FragmentEvent>(
                this,
                requireView().findViewById<SVGAImageView>(R.id.channelpk_parkour_salute_svga)
            )
        }
        controller?.play(circleNum, url)

    }

    /**
     * The guards run in order. A saved fragment state aborts silently, because showing a dialog
     * then would fail. Next, when needLogin is true, a logged-out user gets the login fragment
     * instead; true is the default and the only value the cup click uses.
     */
    private fun showWebComponent(url: String, needLogin: Boolean = true) {
        if (childFragmentManager.isStateSaved) {
            MLog.info(TAG, "showWebComponent but fragmentmanager has stateSaved")
            return
        }
        if (needLogin && !LoginUtil.isLogined()) {
            BaseFragmentApi.LoginFragmentBuilder.create(context).show()
            return
        }
        webComponent?.dismissAllowingStateLoss()
        MLog.info(TAG, "showWebComponent->$url")
        // The popup is anchored to the bottom in portrait with a height of 400dp converted to px.
        // It has no title bar and does not intercept the back key, and TAG also serves as its
        // fragment tag.
        webComponent = PKWebPopComponent()
            .setUrl(url)
            .setInterceptBackKey(false)
            .setTitleBarVisibility(View.GONE)
            .setPortraitLayout(0, ScreenUtil.getInstance().dip2px(400), Gravity.BOTTOM)
        webComponent?.show(childFragmentManager, TAG)
    }


    /**
     * Undoes the room-wide changes made in onViewCreated before the view goes away. Without this,
     * the background and the LianMai block would outlive the game screen.
     */
    override fun onDestroyView() {
        clearLiveRoomBg()
        showLianMai()
        super.onDestroyView()
    }

    companion object {
        /**
         * Used both as the log tag and as the fragment tag of the web popup.
         */
        const val TAG = "ParkourContainerComponent"
        private const val URL_SITUATION = "https://web.example/game_parkour/index.html#/situation"
        private const val URL_MARKINFO = "https://web.example/game_parkour/index.html#/markInfo"
    }


}
