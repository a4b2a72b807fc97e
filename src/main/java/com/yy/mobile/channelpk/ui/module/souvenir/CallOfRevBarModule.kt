/*
 * Shows a revenge bar in the PK seat area that compares the current combat value with the
 * recommended one and drives a call button. The PK lifecycle callbacks all funnel into updateView,
 * which first decides visibility from the core's channelPkInfo, then fills in values and the
 * button state, then posts tip events. mCurChannelgeNotify is written by updateBarView and read by
 * showTips, so the visibility step must run first. The icon's screen position is stored in
 * PKModulePosition.callAvgBtnPos after layout and cleared on destroy. mIsResponed and
 * mIsPlayMaxAnim hold one-time states until reset clears them at PK start or destroy.
 */
package com.yy.mobile.channelpk.ui.module.souvenir

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.PluginBus
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowCallOfAveTips_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowInvitationTips_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnRevengeIconClick_EventArgs
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.module.position.PKModulePosition
import com.yy.mobile.channelpk.ui.view.Bezier2Layout
import com.yy.mobile.channelpk.ui.view.CallOfAveButton
import com.yy.mobile.channelpk.ui.view.CallOfAveProgressBar
import com.yy.mobile.channelpk.utils.FightValueFormat
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.find

/**
 * 召回复仇的UI展示模块
 *
 */
class CallOfRevBarModule : LayoutModule(){
    companion object {
        /**
         * Exposed to Java as a static field and used as the tag for every log line in this module.
         */
        @JvmStatic
        var TAG = "CallOfRevBarModule"
    }

    /**
     * 召回本场战斗图标
     */
    internal var mCallIcon: CallOfAveButton? = null
    /**
     * Last challengeNotify copied from channelPkInfo; the values 1, 3 and 8 allow the bar to show,
     * and 1 together with STATE_REQ triggers the invitation tips.
     */
    private var mCurChannelgeNotify: Int = 0
    /**
     * Holds the reqUserCall subscription; reset clears it, so a response that arrives after a
     * restart or destroy no longer touches the button.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private var mBezier2Layout: Bezier2Layout? = null
    private var mCallOfAveProgressBar: CallOfAveProgressBar? = null
    private var mCurFightValue: TextView? = null
    private var mSugFightValue: TextView? = null
    private var mSugFightView: View? = null
    private var mTipLabel: TextView? = null
    private var mLightView: View? = null
    internal var mLine: View? = null
    /**
     * Set when the user's call succeeds or the server reports isRespond == 1; once true, the
     * button stays in the responded state even if later infos report no response.
     */
    internal var mIsResponed = false
    /**
     * Makes the full-bar animations start at most once between resets.
     */
    private var mIsPlayMaxAnim: Boolean = false
    /**
     * Kept so the infinitely repeating light animator can be cancelled.
     */
    private var mLightAnimator: Animator? = null

    override fun onViewAttach(): Int {
        return R.id.module_pk_seat
    }

    override fun onGetLayoutResId() = R.layout.layout_pk_ave_call

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        (mContainerView as? ViewGroup)?.let {
            // Disabling clipping lets child animations draw outside the container's bounds.
            it.clipChildren = false
            it.clipToPadding = false
        }
        mCallIcon = view.findViewById(R.id.call_btn)
        mBezier2Layout = view.findViewById(R.id.bezier_layout)
        mCallOfAveProgressBar = view.findViewById(R.id.progress)
        // A click anywhere on the bar opens the same web component as the responded button.
        mRootView?.setOnClickListener {
            showCallOfAveDialog()
        }
        mCurFightValue = view.find<TextView>(R.id.fight_value)
        mSugFightValue = view.find<TextView>(R.id.sug_fight_value)
        mSugFightView = view.find<View>(R.id.sug_fight_txt)
        mTipLabel = view.find<TextView>(R.id.tip_label)
        mLightView = view.find<View>(R.id.light)
        mLine = view.find<View>(R.id.line)
        updateIconScreenPosition()
    }

    /**
     * A logged-out user gets the login dialog instead; the context is cast to Activity, so the
     * module needs an Activity context. Otherwise a web-component show event is posted with the
     * arguments 5 and FROM 6.
     */
    internal fun showCallOfAveDialog() {
        if (!LoginUtil.isLogined()) {
            mContext.get()?.let {
                CoreApiManager.getInstance().getApi(BaseFragmentApi::class.java).showLoginDialog(it as Activity)
            }
            return
        }
        PluginBus.get().post(ChannelPK_OnWebComponentShow_EventArgs(5, bundleOf("FROM" to 6)))
    }

    private fun updateIconScreenPosition() {
        mCallIcon?.let { iconView ->
            iconView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    iconView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    val location = IntArray(2)
                    iconView.getLocationOnScreen(location)
                    PKModulePosition.callAvgBtnPos.x = location[0].toFloat()
                    PKModulePosition.callAvgBtnPos.y = location[1].toFloat()
                    MLog.info(TAG, "[lijinlong][updateIconScreenPosition]callAvgBtnPos [Pos x:${PKModulePosition.callAvgBtnPos.x} y:${PKModulePosition.callAvgBtnPos.y}]")
                    showTips()
                }
            })
            iconView.requestLayout()
        }
    }

    internal fun showTips() {
        // Nothing is posted while the bar is hidden. A missing button gives state -1, and
        // STATE_RESPONED matches neither branch, so both post nothing.
        if (!isBarViewVisibility()) return

        val callState: Int = mCallIcon?.getCallState() ?: -1
        MLog.debug(TAG, "[lijinlong][showTips][callState:$callState, curChannelgeNotify:$mCurChannelgeNotify]")

        // Notify 1 with STATE_REQ (the target user) posts the invitation tip after 500 ms, but
        // only once the icon position is known. In STATE_CALL, a type-2 tip is posted instead.
        if (mCurChannelgeNotify == 1 && callState == CallOfAveButton.STATE_REQ) {
            if (PKModulePosition.callAvgBtnPos.x > 0 && PKModulePosition.callAvgBtnPos.y > 0) {
                MLog.debug(TAG, "[lijinlong][showTips][showInvationTip x :${PKModulePosition.callAvgBtnPos.x} " +
                        "y :${PKModulePosition.callAvgBtnPos.y}]")
                PluginBus.get().postDelay(ChannelPK_OnShowInvitationTips_EventArgs(), 500L)
            }
        } else if (callState == CallOfAveButton.STATE_CALL) {
            PluginBus.get().post(ChannelPK_OnShowCallOfAveTips_EventArgs(2, 500L))
        }

        if (mCurChannelgeNotify == 1 && callState == CallOfAveButton.STATE_REQ) {
            PluginBus.get().post(ChannelPK_OnShowCallOfAveTips_EventArgs(1, 500L))
        }
    }

    override fun onPkStart() {
        // A new PK clears the per-PK flags, the animations and any pending request before
        // refreshing.
        reset()
        updateView()
    }

    private fun reset() {
        mCurChannelgeNotify = 0
        mIsResponed = false
        mIsPlayMaxAnim = false
        mCallOfAveProgressBar?.reset()
        mCallIcon?.stopAnim()
        stopLightAnim()
        mCompositeDisposable.clear()
    }

    override fun onPkGoing() {
        updateView()
    }

    override fun onPkEnd() {
        updateView()
    }

    private fun updateView() {
        // Order matters: updateBarView sets visibility and mCurChannelgeNotify, which both later
        // steps read, and showTips also reads the call state that updateBarData has just set.
        updateBarView()
        updateBarData()
        showTips()
    }

    private fun updateBarData() {
        if (!isBarViewVisibility()) {
            return
        }
        val core = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        val notifyInfo = core!!.channelPkInfo

        notifyInfo?.let {
            val targetUid = it.luid

            // Example: cur 800 and rec 1000 show the suggested value, hide the label and set the
            // progress bar to 800 of 1000. Once cur reaches 1000, the label replaces the
            // suggestion.
            mCurFightValue?.text = FightValueFormat.format(it.curCombatValue)
            mSugFightValue?.text = FightValueFormat.format(it.recCombatValue)

            // A luid of 0 never matches, so the first text appears only when luid is set and
            // equals the logged-in uid.
            mTipLabel?.text = if (targetUid != 0L && LoginUtil.getUid() == targetUid) "此战必胜！快发起复仇！" else "与主播一起征战复仇吧"
            if (it.curCombatValue >= it.recCombatValue) {
                mSugFightView?.visibility = View.INVISIBLE
                mSugFightValue?.visibility = View.INVISIBLE
                mTipLabel?.visibility = View.VISIBLE
            } else {
                mSugFightView?.visibility = View.VISIBLE
                mSugFightValue?.visibility = View.VISIBLE
                mTipLabel?.visibility = View.INVISIBLE
            }

            mCallOfAveProgressBar?.let {progressBar ->
                progressBar.setMax(it.recCombatValue)
                progressBar.setProgress(it.curCombatValue)
            }
            // Both values must be positive so that a 0/0 info does not count as full. The shake is
            // added only for the target user; the light runs for everyone.
            if (!mIsPlayMaxAnim && it.curCombatValue >= it.recCombatValue
                    && it.curCombatValue > 0 && it.recCombatValue > 0) {
                MLog.info(TAG, "[lijinlong][updateBarData][startAnim]")
                mIsPlayMaxAnim = true

                if (targetUid != 0L && LoginUtil.getUid() == targetUid) {
                    mCallIcon?.startShakingAnim()
                }
                startLightAnim()
            }
            // The target user gets STATE_REQ, which posts the revenge-icon event on click. Other
            // users get STATE_CALL until a response is known, then STATE_RESPONED, which opens the
            // web component.
            mCallIcon?.let {btn ->
                if (targetUid != 0L && LoginUtil.getUid() == targetUid) {
                    btn.setCallState(CallOfAveButton.STATE_REQ) {
                        PluginBus.get().post(ChannelPK_OnRevengeIconClick_EventArgs())
                    }
                } else {
                    MLog.info(TAG, "[lijinlong][updateBarData][notifyInfo.isRespond: ${it.isRespond},isResponed:$mIsResponed]")
                    if (it.isRespond != 1 && !mIsResponed) {
                        btn.setCallState(CallOfAveButton.STATE_CALL) {
                            // The login check runs at click time, not when the state is set.
                            if (!LoginUtil.isLogined()) {
                                mContext.get()?.let {
                                    CoreApiManager.getInstance().getApi(BaseFragmentApi::class.java).showLoginDialog(it as Activity)
                                }
                            } else {
                                HiidoController.h_0047()
                                doCallingRequest()
                            }
                        }
                    } else {
                        mIsResponed = true
                        btn.setCallState(CallOfAveButton.STATE_RESPONED) {
                            showCallOfAveDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * The result is handled on the main thread, and a null or nonzero code is only logged. On
     * success, if the bar is still visible, the button is disabled during its scale animation.
     * Afterwards it is re-enabled, the bezier animation starts and the button switches to
     * responded.
     */
    internal fun doCallingRequest() {
        MLog.info(TAG, "[lijinlong][doCallingRequest]")
        val core = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        mCompositeDisposable.add(core!!.reqUserCall()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ code ->
                    if (code == null || code.toInt() != 0) {
                        MLog.info(TAG, "reqUserCall failed code : $code")
                    } else {
                        MLog.info(TAG, "call succ")
                        if (isBarViewVisibility()) {
                            MLog.debug(TAG, "start call anim")
                            mIsResponed = true
                            mCallIcon?.let {btn ->
                                btn.isEnabled = false
                                btn.startScaleAnim {
                                    btn.isEnabled = true
                                    startBezierAnim()
                                    btn.setCallState(CallOfAveButton.STATE_RESPONED) {
                                        showCallOfAveDialog()
                                    }
                                }
                            }
                        }
                    }
                }) { })
    }

    private fun startLightAnim() {
        // Cancelling first keeps two infinite animators from driving the same views.
        stopLightAnim()
        startLightAnimInner()
    }

    private fun stopLightAnim() {
        mLightAnimator?.cancel()
    }

    private fun startLightAnimInner() {
        MLog.debug(TAG, "[lijinlong][startLightAnimInner]")
        mLightView?.let {
            // Each 1000 ms cycle takes the alpha from 0 to 1 and back to 0, repeating forever, and
            // the light view and mLine share the value. Because the animation never finishes on
            // its own, onAnimationEnd runs only after stopLightAnim cancels it, and that hides
            // both views.
            val animator = ValueAnimator.ofFloat(0f, 1f, 0f)
            animator.addUpdateListener { animation ->
                if (animation != null && animation.animatedValue != null) {
                    it.alpha = animation.animatedValue as Float
                    mLine?.alpha = animation.animatedValue as Float
                }
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    it.visibility = View.VISIBLE
                    mLine?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    it.visibility = View.INVISIBLE
                    mLine?.visibility = View.INVISIBLE
                }
            })
            animator.setDuration(1000)
            animator.repeatMode = ValueAnimator.RESTART
            animator.repeatCount = ValueAnimator.INFINITE
            animator.start()
            mLightAnimator = animator
        }
    }

    /**
     * Rotation moves the icon, so its screen position is measured again and the tips are
     * re-evaluated.
     */
    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        updateIconScreenPosition()
    }

    private fun updateBarView() {
        // Visibility is captured before the forced hide, so h_0046 is called only on a
        // hidden-to-shown change.
        val wasBarShown = isBarViewVisibility()
        // Hiding first means a missing channelPkInfo leaves the bar hidden. In that case
        // mCurChannelgeNotify keeps its previous value.
        mRootView?.visibility = View.INVISIBLE
        val core = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        val notifyInfo = core!!.channelPkInfo

        notifyInfo?.let {
            mCurChannelgeNotify = it.challengeNotify
            val isVisible = mCurChannelgeNotify == 1 || mCurChannelgeNotify == 3 || mCurChannelgeNotify == 8
            val coreTmp = ICoreManagerBase.getCore(IChannelPKCore::class.java)
            val isLeftRoom = coreTmp!!.isLeftRoom

            MLog.info(TAG, "[lijinlong][updateBarView][curChannelgeNotify:$mCurChannelgeNotify, isLeftRoom:$isLeftRoom]")
            // The bar shows only for an allowed notify value while the core's isLeftRoom is true.
            // Otherwise the animations are stopped along with the hide.
            if (isVisible && isLeftRoom) {
                val isCallAveShown = wasBarShown
                if (!isCallAveShown) {
                    HiidoController.h_0046()
                }
                mRootView?.visibility = View.VISIBLE
            } else {
                mRootView?.visibility = View.INVISIBLE
                mCallIcon?.stopAnim()
                stopLightAnim()
            }
        }

        MLog.info(TAG, "[lijinlong][updateBarView][isBarViewShown: ${isBarViewVisibility()}]")
    }

    /**
     * The root view's visibility is the one test that gates data updates, tips and the success
     * animation.
     */
    internal fun isBarViewVisibility(): Boolean {
        return mRootView?.visibility == View.VISIBLE
    }

    internal fun startBezierAnim() {
        mBezier2Layout?.startAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        reset()
        // Clearing the stored icon position keeps it from outliving this view.
        PKModulePosition.clearCallAvgPos()
    }
}
