/*
 * Shows a first-gift countdown box during a PK and reacts to the first-gift result. onPkGoing
 * reads the shared PK info from IChannelPKCore and, in updateDate, starts a one-shot countdown,
 * broadcasts the winner's decoded nickname, slides the icon group toward the winning side and may
 * play an AR effect. Taps on the icon show the bonus rate as a tip for two seconds. onPkEnd and
 * onDestroy both call clearAll, which stops the countdown and resets mWinSide and
 * countDownDisposable so the next PK's updates can start them again.
 */
package com.yy.mobile.channelpk.ui.module.firstblood

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.utils.BroadcastUtils
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

/**
 * 首局宝箱
 */
class FirstBloodModule : LayoutModule() {

    companion object {
        private const val TAG = "[11-欢乐斗-FirstBloodModule]"
    }

    private var rlFbRoot: ViewGroup? = null

    private var ivFbIconLayout: ViewGroup? = null
    private var ivFbIcon: ImageView? = null
    private var llFbTitle: LinearLayout? = null
    private var tvFbCountdown: TextView? = null
    private var tvFbTips: TextView? = null

    private var mArController: ArController? = null
    /**
     * Guards broadcastFirstSendGift so the banner is sent only the first time a winner is seen.
     */
    private var mHasBroadcastWinner = false

    /**
     * First winning side reported in the current PK. Null means no result has been handled yet,
     * and clearAll sets it back to null.
     */
    private var mWinSide: String? = null

    /**
     * Countdown subscription. A non-null value, even once disposed, tells updateDate that the
     * countdown already ran in this PK.
     */
    private var countDownDisposable: Disposable? = null

    override fun onViewAttach(): Int {
        return R.id.module_first_blood_egg
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_first_blood
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        rlFbRoot = view.findViewById(R.id.cl_fb_root)
        ivFbIconLayout = view.findViewById(R.id.ll_fb_icon_top)
        ivFbIcon = view.findViewById(R.id.iv_first_blood_icon)
        llFbTitle = view.findViewById(R.id.ll_fb_title)
        tvFbCountdown = view.findViewById(R.id.tv_fb_countdown)
        tvFbTips = view.findViewById(R.id.tv_fb_tips)

        // Both views must exist in the inflated layout, because a missing one throws here. Either
        // view opens the tip.
        setShowTipsClick(ivFbIconLayout!!)
        setShowTipsClick(ivFbIcon!!)
    }

    @SuppressLint("CheckResult")
    private fun setShowTipsClick(view: View) {
        RxView.clicks(view)
        //2s内的只能响应一次点击事件
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showTips()
                }
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
    }

    override fun onPkStart() {

    }

    override fun onPkGoing() {
        updateDate()
    }

    override fun onPkEnd() {
        clearAll()
    }

    private fun updateDate() {

        val core = CoreFactory.getCore(IChannelPKCore::class.java)
        val pkInfo = core.channelPkInfo

        // Seconds left in the first-gift window. Zero or less leaves the box's visibility
        // unchanged.
        val firstBloodLeftTime = pkInfo.firstBloodLeftTime

        if (firstBloodLeftTime > 0) {
            rlFbRoot?.visibility = View.VISIBLE
            // The countdown starts once per PK. Stopping disposes without clearing the field, so
            // later updates in the same PK never restart it.
            if (countDownDisposable == null) {
                startCountDownTime(firstBloodLeftTime)
            }
        }

        // Runs on every update. broadcastFirstSendGift keeps this to a single banner.
        pkInfo.firstBloodWinner?.let { broadcastFirstSendGift(it) }

        pkInfo.firstBloodWinSide?.let {
            // Only the first reported side in a PK is acted on. Side "1" slides the icon left and any
            // other value slides it right.
            if (mWinSide == null) {
                mWinSide = it
                stopCountDownTime()
                tvFbCountdown?.apply {
                    visibility = View.GONE
                    setText("")
                }
                animateIconGroup("1" == (it))
            }

            // AR plays only when side "1" won and the PK info's luid equals the logged-in uid.
            // This check runs on every update that carries a URL and a side, not only the first.
            pkInfo.firstBloodArUrl?.let {
                if (mWinSide == "1" && pkInfo.luid == LoginUtil.getUid()) {
                    playAr(it)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearAll()
    }

    /**
     * Disposing and then nulling the countdown lets the next PK start a fresh one. Clearing the
     * side lets a new result animate again, and any running AR is stopped.
     */
    private fun clearAll() {
        stopCountDownTime()
        countDownDisposable = null
        mWinSide = null
        mArController?.stopPlayVr()
    }

    private fun animateIconGroup1(toLeft: Boolean) {

        val toX: Float = if (toLeft) {
            val startX = ivFbIconLayout!!.left
            val margin = ScreenUtil.getInstance().dip2px(16)
            (-startX + margin).toFloat()
        } else {
            val parent = ivFbIconLayout?.parent as? ViewGroup
            parent!!.width - ivFbIconLayout!!.right - 20f
        }

        ivFbIconLayout?.animate()
                ?.apply {
                    translationX(toX)
                    duration = 1000
                    setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            mHandler.postDelayed({
                                ivFbIconLayout?.visibility = View.GONE
                            }, 5000)
                        }
                    })
                }
                ?.start()
    }

    private fun animateIconGroup(toLeft: Boolean) {
        val margin = ScreenUtil.getInstance().dip2px(16).toFloat()

        // Example: a 16dp margin of 48px, a 1080px-wide parent and a 300px-wide group give a right
        // target of 1080 - 300 - 48 = 732px, while the left target is 48px. x() sets the position
        // inside the parent, not an offset.
        val toX: Float = if (toLeft) {
            margin
        } else {
            (ivFbIconLayout!!.parent as ViewGroup).width - ivFbIconLayout!!.width - margin
        }

        ivFbIconLayout
                ?.animate()
                ?.apply {
                    x(toX)
                    setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            // The group hides five seconds after the slide ends, posted on the
                            // shared mHandler.
                            mHandler.postDelayed({
                                ivFbIconLayout?.visibility = View.GONE
                            }, 5000)
                        }
                    })
                    duration = 1000
                }
                ?.start()

    }

    private fun startCountDownTime(seconds: Long) {
        countDownDisposable?.dispose()
        // Emits 0 through seconds, one per second, starting at once. For seconds = 3 that gives
        // 3s, 2s, 1s and 0s. The label hides at 0, and completion hides the whole box.
        countDownDisposable = Flowable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ nowSec ->
                    tvFbCountdown?.apply {
                        text = "${seconds - nowSec}s"
                        if ((seconds - nowSec) <= 0) {
                            visibility = View.GONE
                        }
                    }
                }, {
                    MLog.error(TAG, "startCountDownTime err:", it)
                }, {
                    rlFbRoot?.visibility = View.GONE
                })

    }

    /**
     * 点击分析图标，显示出首刀的加成
     */
    private fun showTips() {
        tvFbTips?.apply {
            // A tip that is already showing ignores the tap, so hide timers do not stack.
            if (visibility == View.VISIBLE) return
            val core = CoreFactory.getCore(IChannelPKCore::class.java)
            val addRate = core.channelPkInfo.firstBloodAddRate
            text = "本场双方首次送礼额外获得${addRate}%PK票加成"
            visibility = View.VISIBLE
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    // INVISIBLE rather than GONE keeps the tip's layout space reserved.
                    visibility = View.INVISIBLE
                }
            }, 2000)
        }
    }

    private fun stopCountDownTime() {
        // Disposing does not run the completion callback, so an early stop leaves rlFbRoot's
        // visibility as it is.
        countDownDisposable?.dispose()
    }

    private fun broadcastFirstSendGift(nickNameBase64: String) {
        if (!mHasBroadcastWinner) {
            mHasBroadcastWinner = true

            // The winner's nickname arrives Base64-encoded and is decoded as UTF-8 before it goes
            // into the banner text.
            val nickName = String(Base64Utils.decode(nickNameBase64, Base64Utils.DEFAULT), Charsets.UTF_8)

            BroadcastUtils.sendBroadcast("恭喜[$nickName]成功抢夺本场一血", 3000, 30)
        }
    }

    private fun playAr(arUrl: String) {
        // The controller is created on first play and then reused, which lets clearAll stop it.
        var controller = mArController
        if (controller == null) {
            controller = ArController()
            mArController = controller
        }
        controller.startPlayAr(arUrl, 5)
    }

}
