/*
 * Shows a game phase label and a per-second countdown in a header bar. updateParkourState makes
 * the view visible, records the phase, sets the label and restarts the countdown. The countdown is
 * an Rx interval that emits the remaining seconds on the main thread. While the phase is READY,
 * each tick at or below 3 invokes countDownCallBack. The timer is disposed whenever it restarts
 * and when the view is detached.
 */
package com.yy.mobile.channelpk.parkour.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ParkourTitleView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mTvCountDown: TextView? = null
    private var mTvParkourState : TextView? = null

    private var countDownReq: Disposable? = null
    interface ParkourCountDown{
        //准备阶段倒计时3-0的回调
        fun start()
    }
    var countDownCallBack: ParkourCountDown? = null

    /**
     * Read on every tick, so a phase change takes effect on the next second without restarting the
     * timer.
     */
    private var curGameState : ParKourProtocol.GameStatus = ParKourProtocol.GameStatus.NONE


    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun initialize() {
        mTvCountDown = findViewById(R.id.tv_count_down)
        mTvParkourState = findViewById(R.id.tv_parkour_state)
    }


    /**
     * In READY the callback fires on each tick from 3 down to 0, so a listener can be called up to
     * four times per countdown.
     */
    private fun showCoutDown(coutNum: Int){
        mTvCountDown?.text = "${coutNum}s"

        //准备阶段，倒计时进入最后三秒时回调
        if(coutNum <= 3 && curGameState == ParKourProtocol.GameStatus.READY){
            countDownCallBack?.start()
        }
    }

    /**
     * 开始倒计时
     */
    fun startCountDown(total : Int) {
        MLog.info(TAG, "startCountDown countDown = $total")

        // Cancels any running timer first, so two intervals never write to the same text.
        countDownReq?.dispose()
        // With total=5 the interval emits 0,1,2… and map turns these into 5,4,…,0. takeUntil
        // passes the matching element, so 0 is shown and then the stream completes. If total ≤ 0,
        // its value is shown once and the stream ends.
        countDownReq = Flowable.
                interval(0, 1, TimeUnit.SECONDS)
                .map { total - it }
                .takeUntil { it <= 0 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    showCoutDown(it.toInt())
                },RxUtils.errorConsumer(TAG))
    }


    fun updateParkourState(state: ParKourProtocol.GameStatus, countDown: Int) {
        visibility = View.VISIBLE
        // Set before startCountDown so the first tick already sees the new phase.
        curGameState = state

        mTvParkourState?.let {
            // Any other phase, NONE for example, keeps the previous label text, but the countdown
            // still restarts.
            when(state){
                ParKourProtocol.GameStatus.READY -> {
                    it.text = "准备阶段"
                }
                ParKourProtocol.GameStatus.RUNNING -> {
                    it.text = "赛跑阶段"
                }
                ParKourProtocol.GameStatus.BONUS -> {
                    it.text = "颁奖阶段"
                }
                else -> {

                }
            }
        }
        startCountDown(countDown)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so its main-thread updates end once the view leaves the window.
        countDownReq?.dispose()
    }

    companion object {
        const val TAG = "[四人酷跑标题-ParkourTitleModule]"

    }
}
