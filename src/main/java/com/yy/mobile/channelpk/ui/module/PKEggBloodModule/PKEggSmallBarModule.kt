/*
 * Drives a small bar for the egg-item round of a channel PK, and then shows which side holds the
 * item and whether it has been released. onPkGoing calls updateDate. updateDate reads the current
 * notify info from IChannelPKCore, sets up the Egg, caches the holder, and switches on eggStatus.
 * Depending on the status it shows the live score bar with a per-second countdown, animates a
 * light dot to the winning side, or shows the held or released state. One-time tips are gated
 * either by CommonPref keys per egg type and user, or by in-memory flags that clearAll resets on
 * PK end and on destroy. Timers run on mHandler, and use responses arrive on the plugin bus
 * through the binder and become toasts.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnUseEggBloodRsp_EventArgs
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo
import com.yy.mobile.channelpk.ui.module.PKEggBloodModule.Egg.BloodEgg
import com.yy.mobile.channelpk.ui.module.PKEggBloodModule.Egg.Egg
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.view.PkBarSmallView
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.CoreFactory

import kotlin.text.Charsets

open class PKEggSmallBarModule : LayoutModule() {
    val TAG = "[11-欢乐斗-PKEggSmallBarModule]"

    /**
     * Created only by getEggType, and only for eggsType 1. It is kept afterwards, because clearAll
     * does not reset it, and several methods dereference it with !!.
     */
    var egg : Egg?= null
    var mSmallBarView: PkBarSmallView?= null
    var mLeftBlood: ImageView?= null
    var mRightBlood: ImageView?= null
    var mLightDot: ImageView?= null
    /**
     * Lets the status-3 handoff animation start once per PK. clearAll sets it back to false.
     */
    var isStartAnim = false
    /**
     * Assigned only in startLightDotAnim, so reading it before the first animation throws.
     */
    lateinit var dotAnimatorSet: AnimatorSet
    var mBloodTip: LinearLayout?= null
    var isEggBottomTipStart = false
    var mTopTip: RelativeLayout?= null
    var isEggTopTipStart = false
    var isEggTopTip2Start = false
    var mBloodTipText: TextView?= null
    var mTopTipText: TextView?= null
    var mTopLeftTipArrow: ImageView?= null
    var mTopRightTipArrow: ImageView?= null
    var mCountDown: TextView?= null
    /**
     * Seconds left in the egg round. Each status-2 update reloads it from extraBagPKLTime, and
     * countDownRunnable decrements it.
     */
    var countDown: Int = 0
    /**
     * startCountDown acts only while this is false. clearAll resets it.
     */
    var isCountDown: Boolean = false

    //处理倒计时
    var isCountDownRunning = false
    /**
     * Ticks once per second. For example, if countDown is 2 it shows 2s, 1s and 0s, then hides the
     * label at -1. After that it keeps rescheduling itself with countDown still falling, until
     * clearAll clears isCountDownRunning or removes it.
     */
    val countDownRunnable = object : Runnable {
        override fun run() {
            if (!isCountDownRunning) {
                MLog.info(TAG, "#countDown warning!!!")
                return
            }
            // Rescheduled before the branch below, so the only way to stop the tick is the flag
            // check above or removeCallbacks.
            mHandler?.postDelayed(this, 1000)
            if (countDown >= 0) {
                showCountDown(countDown)
            } else {
                mCountDown?.visibility = View.INVISIBLE
            }
            countDown--
        }
    }
    var useEggBloodName  = ""
    var useEggBloodUid: Long = 0
    var mLeftBloodTitle: LinearLayout?= null
    var mRightBloodTitle: LinearLayout?= null
    var mLeftBloodName: TextView?= null
    var mRightBloodName: TextView?= null
    var mLeftBloodBehavior: TextView?= null
    var mRightBloodBehavior: TextView?= null
    var isLocalBoardcastStart = false
    /**
     * Only type 1 maps to BloodEgg. An existing egg is never replaced, and any other type leaves
     * egg as it was, which may be null.
     */
    private fun getEggType(eggsType: Int) {
        when (eggsType) {
            1 -> if (egg == null) egg = BloodEgg()
        }
    }

    /**
     * extraBagOwner holds Base64 UTF-8 text. It is decoded only when displayed or broadcast.
     */
    private fun getUserMessage(pkInfo : ChannelPkNotifyInfo) {
        useEggBloodUid = pkInfo.extraBagOwUid
        useEggBloodName = pkInfo.extraBagOwner
    }


    override fun onViewAttach(): Int {
        return R.id.module_pk_egg_small_bar
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_egg_small_bar
    }

    /**
     * The root stays hidden until updateDate sees an eggStatus from 2 to 6.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        mRootView.visibility = View.INVISIBLE
        mSmallBarView = view.findViewById(R.id.pk_small_bar_view)
        mCountDown = view.findViewById(R.id.tv_count_down)
        mLightDot = view.findViewById(R.id.iv_light_dot)
        mLeftBlood = view.findViewById(R.id.left_blood)
        mRightBlood = view.findViewById(R.id.right_blood)
        mBloodTipText = view.findViewById(R.id.tv_blood_tip)
        mBloodTip = view.findViewById(R.id.ly_blood_tip)
        mTopTip = view.findViewById(R.id.ly_top_tip)
        mTopTipText = view.findViewById(R.id.tv_use_tip)
        mTopLeftTipArrow = view.findViewById(R.id.left_top_tip_arrow)
        mTopRightTipArrow = view.findViewById(R.id.right_top_tip_arrow)
        mLeftBloodTitle = view.findViewById(R.id.ly_left_blood_title)
        mRightBloodTitle  = view.findViewById(R.id.ly_right_blood_title)
        mLeftBloodName  = view.findViewById(R.id.ly_left_blood_name)
        mRightBloodName  = view.findViewById(R.id.ly_right_blood_name)
        mLeftBloodBehavior = view.findViewById(R.id.ly_left_blood_behavior)
        mRightBloodBehavior = view.findViewById(R.id.ly_right_blood_behavior)

    }

    override fun onPkStart() {

    }

    override fun onPkGoing() {
        updateDate()

    }

    override fun onPkEnd() {
        clearAll()

    }

    override fun onDestroy() {
        super.onDestroy()
        clearAll()
    }

    /**
     * Resetting these flags lets the next PK show the countdown, animation, second top tip and
     * broadcast again. The CommonPref one-time tips are not reset here.
     */
    private fun clearAll(){
        countDown = 0
        useEggBloodName  = ""
        useEggBloodUid = 0
        isCountDown = false
        isStartAnim = false
        isEggBottomTipStart = false
        isEggTopTipStart = false
        isEggTopTip2Start = false
        isLocalBoardcastStart = false
        mRootView.visibility = View.INVISIBLE
        mLeftBlood?.visibility = View.INVISIBLE
        mRightBlood?.visibility = View.INVISIBLE
        mBloodTip?.visibility = View.INVISIBLE
        mTopTip?.visibility = View.INVISIBLE
        mTopLeftTipArrow?.visibility = View.INVISIBLE
        mTopRightTipArrow?.visibility = View.INVISIBLE
        mLeftBloodTitle?.visibility = View.INVISIBLE
        mRightBloodTitle?.visibility = View.INVISIBLE
        mRightBloodBehavior?.visibility = View.INVISIBLE
        mLeftBloodBehavior?.visibility = View.INVISIBLE
        mLeftBlood?.setOnClickListener(null)
        mRightBlood?.setOnClickListener(null)
        mSmallBarView?.clear()
        isCountDownRunning = false
        // Clearing the flag first means a tick already in progress returns without reposting
        // itself.
        mHandler.removeCallbacks(countDownRunnable)
        MLog.info(TAG, "#clearAll isCountDownRunning = %s", isCountDownRunning)
    }

    /**
     * Order matters. egg must exist before any branch that uses egg!!, and the holder name and uid
     * must be cached before the owner views are filled. starEggTopTip2 runs for every status.
     */
    fun updateDate(){
        val pkInfo = CoreFactory.getCore(IChannelPKCore::class.java).channelPkInfo
        getEggType(pkInfo.eggsType)
        getUserMessage(pkInfo)
        starEggTopTip2(pkInfo)
        // Statuses outside 0 to 6 leave visibility as it was.
        when(pkInfo.eggStatus){
            0 ->
                mRootView.visibility = View.INVISIBLE
            1 ->
                mRootView.visibility = View.INVISIBLE
            2 ->{
                //彩蛋pk中
                mRootView.visibility = View.VISIBLE
                mCountDown?.visibility = View.VISIBLE
                // Each update restarts the count from the server value. For example,
                // extraBagPKLTime 30 shows "30s".
                countDown = pkInfo.extraBagPKLTime
                // startCountDown removes any pending tick before posting, so repeated status-2
                // updates do not stack runnables.
                startCountDown()
                mSmallBarView?.visibility = View.VISIBLE
                mSmallBarView?.setCenterIcon(egg!!.getEggAnimIcon())
                mSmallBarView?.setPkData(pkInfo.extraBagLNum, pkInfo.extraBagRNum)
                starEggBottomTip(pkInfo.extraBagPKMaxTime)

            }
            // Repeated status-3 updates each post a delayed task, but isStartAnim lets only the
            // first one that runs start the animation. A winSide other than 1 or 2 still sets the
            // flag and shows nothing.
            3 ->{
                //彩蛋结果
                mRootView.visibility = View.VISIBLE
                // Waits 5000 ms before showing the result. It acts only when
                // checkActivityValid() returns true, and it uses the pkInfo read at call time,
                // not a newer one.
                mHandler.postDelayed({
                    if (checkActivityValid()){
                        mSmallBarView?.visibility = View.INVISIBLE
                        if (!isStartAnim) {
                            isStartAnim = true
                            if (pkInfo.extraBagWinSide == 1) {
                                // The left side passes its left edge and the right side passes its
                                // right edge. startLightDotAnim then offsets the target inward
                                // from that edge.
                                mLeftBlood?.let { startLightDotAnim(it.left.toFloat(), true) }
                                starEggTopTip(true)
                            } else if (pkInfo.extraBagWinSide == 2) {
                                mRightBlood?.let { startLightDotAnim(it.right.toFloat(), false) }
                                starEggTopTip(false)
                            }
                        }
                    }
                }, 5000)
            }
            4 -> {
                //彩蛋获得，未使用状态
                mRootView.visibility = View.VISIBLE
                mSmallBarView?.visibility = View.INVISIBLE
                if (pkInfo.extraBagWinSide == 1) {
                    showUseBloodOwner(true)
                    starEggTopTip(true)
                } else if (pkInfo.extraBagWinSide == 2) {
                    showUseBloodOwner(false)
                    starEggTopTip(false)
                }
            }
            // Released state. The local broadcast fires once per PK, guarded by
            // isLocalBoardcastStart. Status 6 shows the same views without the broadcast.
            5 ->{
                //彩蛋使用了的状态
                mRootView.visibility = View.VISIBLE
                mSmallBarView?.visibility = View.INVISIBLE
                if (pkInfo.extraBagWinSide == 1) {
                    showUseBloodOwerUsed(true)
                } else if (pkInfo.extraBagWinSide == 2) {
                    showUseBloodOwerUsed(false)
                }
                sendLocalBroadcast(pkInfo)

            }

            6 -> {
                mRootView.visibility = View.VISIBLE
                mSmallBarView?.visibility = View.INVISIBLE
                if (pkInfo.extraBagWinSide == 1) {
                    showUseBloodOwerUsed(true)
                } else if (pkInfo.extraBagWinSide == 2) {
                    showUseBloodOwerUsed(false)
                }
            }
        }
    }


    /**
     * Decodes the cached holder name and passes it to the egg, with extraBagRelMaxTime turned into
     * a string.
     */
    private fun sendLocalBroadcast(pkInfo : ChannelPkNotifyInfo){
        if (!isLocalBoardcastStart) {
            isLocalBoardcastStart = true
            val data = Base64Utils.decode(useEggBloodName, 0)
            val userName = String(data, Charsets.UTF_8)
            egg?.sendLocalBroadcast(userName , "" + pkInfo.extraBagRelMaxTime)
        }
    }

    /**
     * Draws the starting value at once, then posts the runnable without delay, so the first tick
     * redraws that same value before counting down.
     */
    private fun startCountDown() {
        if (!isCountDown) {
            MLog.info(TAG, "[abc][startCountDown][启动彩蛋PK倒计时]")
            showCountDown(countDown)
            mHandler?.removeCallbacks(countDownRunnable)
            isCountDownRunning = true
            mHandler?.post(countDownRunnable)
        }
    }

    private fun showCountDown (countDown : Int){
        mCountDown?.text = "" + countDown + "s"
    }

    /**
     * The pref key joins the egg type, a fixed word and the uid. For example, type 1 and uid 100
     * give "1isEggBottomTipStart100". So the tip appears once per egg type per user, and it is
     * marked as shown before it is displayed.
     */
    private fun starEggBottomTip(extraBagPKMaxTime: Int) {
        isEggBottomTipStart = CommonPref.instance().getBoolean(egg!!.getEggType().toString() + "isEggBottomTipStart" + LoginUtil.getUid(), false)
        if (!isEggBottomTipStart) {
            MLog.info(TAG, "[abc][starEggBottomTip][弹出彩蛋PK下方的Tip]")
            CommonPref.instance().putBoolean(egg!!.getEggType().toString() + "isEggBottomTipStart" + LoginUtil.getUid(), true)
            mBloodTip?.visibility = View.VISIBLE
            // The tip text begins with the round length, for example "60s" for extraBagPKMaxTime
            // 60.
            mBloodTipText?.text = "" + extraBagPKMaxTime + "s" + "内产生的票数高的一方胜，道具归贡献最大者持有"
            // Hides the tip after 5 s, but only if checkActivityValid() is true at that moment.
            mHandler.postDelayed({
                if (checkActivityValid()) mBloodTip?.visibility = View.INVISIBLE
            }, 5000)
        }
    }

    /**
     * Uses the same per-type, per-user pref pattern as starEggBottomTip, with a separate key. It
     * reads pkInfo from the core again instead of taking it as a parameter.
     */
    private fun starEggTopTip(isLeft: Boolean) {
        isEggTopTipStart = CommonPref.instance().getBoolean(egg!!.getEggType().toString() + "isEggTopTipStart" + LoginUtil.getUid(), false)
        if (!isEggTopTipStart) {
            MLog.info(TAG, "[abc][starEggTopTip][弹出彩蛋PK上方的Tip]")
            CommonPref.instance().putBoolean(egg!!.getEggType().toString() + "isEggTopTipStart" + LoginUtil.getUid(), true)
            val pkInfo  = CoreFactory.getCore(IChannelPKCore::class.java).channelPkInfo
            mTopTip?.visibility = View.VISIBLE
            mHandler.postDelayed({
                if (checkActivityValid()) mTopTip?.visibility = View.INVISIBLE
            }, 5000)
            // The spannable gets extraBagRelMaxTime and extrabagAddPercent as strings, along with
            // activity.
            mTopTipText?.text = egg!!.getEggTopTipSpannable(activity, "" + pkInfo.extraBagRelMaxTime, "" + pkInfo.extrabagAddPercent)
            showEggTopTipArrow(isLeft)
        }
    }

    /**
     * The guard lives only in memory, so this tip can show once per PK. It shares mTopTip with
     * starEggTopTip, so the later call sets the text and arrow, and each call schedules its own 5
     * s hide.
     */
    private fun starEggTopTip2(pkInfo : ChannelPkNotifyInfo) {
        if (pkInfo.extrabagNotify == 1 && !isEggTopTip2Start) {
            //当extrabagNotify == 1时显示，只显示一次
            isEggTopTip2Start = true
            MLog.info(TAG, "[abc][starEggTopTip2][建议尽快释放道具喔]")
            mTopTip?.visibility = View.VISIBLE
            mHandler.postDelayed({
                if (checkActivityValid()) mTopTip?.visibility = View.INVISIBLE
            }, 5000)
            mTopTipText?.text = "建议尽快释放道具喔"
            // When winSide is neither 1 nor 2, the arrows keep whatever visibility they had.
            if (pkInfo.extraBagWinSide == 1) {
                showEggTopTipArrow(true)
            } else if (pkInfo.extraBagWinSide == 2) {
                showEggTopTipArrow(false)
            }
        }
    }

    /**
     * Shows exactly one arrow, pointing to the given side.
     */
    private fun showEggTopTipArrow(isLeft: Boolean) {
        if (isLeft) {
            mTopLeftTipArrow?.visibility = View.VISIBLE
            mTopRightTipArrow?.visibility = View.INVISIBLE
        } else {
            mTopLeftTipArrow?.visibility = View.INVISIBLE
            mTopRightTipArrow?.visibility = View.VISIBLE
        }
    }

    /**
     * Over 500 ms, with acceleration, the dot moves from the bar's getBloodX() to 40 dp inside the
     * given edge and 20 dp down, while alpha rises from 0.5 to 1. For example, with a left edge at
     * 100 px and dip2px(40) returning 80, desX is 180.
     */
    private fun startLightDotAnim(size: Float, isLeft: Boolean) {
        MLog.info(TAG, "[abc][startLightDotAnim][启动彩蛋光点动画]")
        var desX = 0f
        val desY: Float = ScreenUtil.getInstance().dip2px(20).toFloat()
        if (isLeft) {
            desX = size + ScreenUtil.getInstance().dip2px(40).toFloat()
        } else {
            desX = size - ScreenUtil.getInstance().dip2px(40).toFloat()
        }

        mLightDot?.let {
            // getBloodX() is read through !!, so this throws if mSmallBarView is null.
            val translationXAnimator = ObjectAnimator.ofFloat(it, "translationX", mSmallBarView?.getBloodX()!!, desX)

            val alphaAnimator = ObjectAnimator.ofFloat(it, "alpha", 0.5f, 1.0f)
            val translationYAnimator = ObjectAnimator.ofFloat(it, "translationY", 0f, desY)
            dotAnimatorSet = AnimatorSet()
            dotAnimatorSet.playTogether(translationXAnimator, translationYAnimator, alphaAnimator)
            dotAnimatorSet.interpolator = AccelerateInterpolator()
            dotAnimatorSet.duration = 500
            dotAnimatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    it.setVisibility(View.VISIBLE)
                }

                // The owner views appear only after the dot arrives. A cancelled animation never
                // shows them, because onAnimationCancel is empty.
                override fun onAnimationEnd(animation: Animator) {
                    it.setVisibility(View.GONE)
                    showUseBloodOwner(isLeft)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            dotAnimatorSet.start()
        }
    }

    /**
     * 显示当前彩蛋被持有
     */
     fun showUseBloodOwner(isLeft: Boolean) {
        MLog.info(TAG, "[abc][showUseBloodOwerUsed][显示彩蛋被持有]")
        if (isLeft) {
            mLeftBlood?.visibility = View.VISIBLE
            // The held icon comes from the egg, so egg must be set; status 4 and the dot animation
            // both reach this.
            mLeftBlood?.setBackgroundResource(egg!!.getEggUseIcon())
            mLeftBloodTitle?.visibility = View.VISIBLE
            mLeftBloodBehavior?.visibility = View.VISIBLE
            mLeftBloodBehavior?.text = "持有"
            mLeftBloodName?.text = String(Base64Utils.decode(useEggBloodName, 0), Charsets.UTF_8)
            // Only the holder gets a click listener that uses the item. For other users the
            // listener is left unchanged.
            if (useEggBloodUid == LoginUtil.getUid()) {
                mLeftBlood?.setOnClickListener(View.OnClickListener {
                    egg?.useEgg()
                })
            }

        } else {
            mRightBlood?.visibility = View.VISIBLE
            mRightBlood?.setBackgroundResource(egg!!.getEggUseIcon())
            mRightBloodTitle?.visibility = View.VISIBLE
            mRightBloodBehavior?.visibility = View.VISIBLE
            mRightBloodBehavior?.text = "持有"

            // Same Base64 UTF-8 decoding as the left side. The holder name is shared by both
            // sides.
            mRightBloodName?.text = String(Base64Utils.decode(useEggBloodName, 0), Charsets.UTF_8)
            if (useEggBloodUid == LoginUtil.getUid()) {
                mRightBlood?.setOnClickListener(View.OnClickListener { egg?.useEgg() })
            }
        }
    }

    /**
     * 显示当前彩蛋被释放过了
     */
    private fun showUseBloodOwerUsed (isLeft : Boolean) {
        MLog.info(TAG, "[abc][showUseBloodOwerUsed][显示彩蛋被释放过了]")
        if (isLeft) {
            mLeftBlood?.visibility = View.VISIBLE
            // Switches to the egg's released icon.
            mLeftBlood?.setBackgroundResource(egg!!.getEggUnUseIcon())
            mLeftBloodTitle?.visibility = View.VISIBLE
            mLeftBloodBehavior?.visibility = View.VISIBLE
            mLeftBloodBehavior?.text = "释放"
            // Removes any use listener so a released item cannot be triggered again.
            mLeftBlood?.setOnClickListener(null)

            mLeftBloodName?.text = String(Base64Utils.decode(useEggBloodName, 0), Charsets.UTF_8)

        } else {
            mRightBlood?.visibility = View.VISIBLE
            mRightBlood?.setBackgroundResource(egg!!.getEggUnUseIcon())
            mRightBloodTitle?.visibility = View.VISIBLE
            mRightBloodBehavior?.visibility = View.VISIBLE
            mRightBloodBehavior?.text = "释放"
            mRightBlood?.setOnClickListener(null)

            mRightBloodName?.text = String(Base64Utils.decode(useEggBloodName, 0), Charsets.UTF_8)
        }
    }


    /**
     * Called by the binder for each use response. Results other than 0, 1, 2 and 255 show nothing.
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk")
    fun UseBloodRsp(eventArgs: ChannelPK_OnUseEggBloodRsp_EventArgs){
        when(eventArgs.result){
            //彩蛋使用成功
            0 -> toast("使用成功")
            //不存在彩蛋道具
            1 -> toast("不存在彩蛋道具")
            //无PK
            2 -> toast("没有pk")
            //系统错误
            255 -> toast("系统错误")
        }
    }

    /**
     * Created on the first bind and reused for later bind and unbind cycles.
     */
    private var mEventBinder: `PKEggSmallBarModule$$EventBinder`? = null
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `PKEggSmallBarModule$$EventBinder`()
        }
        // The binder registers only on its first bindEvent call, so calling it again after
        // unbinding may not resubscribe.
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
