/*
 * Shows PK broadcast text in one of two marquee rows: a normal row and a revenge row, never both
 * visible. Text comes from the PK core's info on each phase callback and from bus broadcast
 * events. A new message is shown only when its priority is at least mLastPri. Each shown message
 * restarts a hide timer, and that timer resets the priority to 0 so the next message of any
 * priority can show.
 */
package com.yy.mobile.channelpk.ui.module.PKBroadcastModule

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnBroadcastReceive_EventArgs
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.pknor.ui.MarqueeLayout
import com.yy.mobile.util.FP
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

/**
 * PK播报模块
 */
open class PKBroadcastModule : LayoutModule() {

    val TAG: String = "[11-欢乐斗-PKBroadcastModule]"

    private var mMarqueeLayout: MarqueeLayout? = null
    private var mRevengeMarqueeLayout: MarqueeLayout? = null
    private var mMvpBroadcastView: RelativeLayout? = null//MVP播报
    private var mRevengeBroadcastView: RelativeLayout? = null//复仇播报
    /**
     * Priority of the message now on screen; 0 means anything may replace it.
     */
    private var mLastPri = 0
    /**
     * True while the message on screen came from a bus event, which keeps an empty core update
     * from resetting mLastPri.
     */
    private var mIsShowMvpBroadCast = false

    open override fun onViewAttach(): Int {
        return R.id.module_pk_broadcast
    }

    open override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_broadcast
    }

    open override fun onViewCreated(rootView: View?) {
        super.onViewCreated(rootView)
        rootView?.apply {
            mMvpBroadcastView = rootView.findViewById(R.id.rl_pk_broadcast_mvp)
            mRevengeBroadcastView = rootView.findViewById(R.id.rl_pk_broadcast_revenge)
            mMarqueeLayout = rootView.findViewById<MarqueeLayout>(R.id.pk_marquee)
            // The marquee width is 123 dp converted to pixels for the module's context; the
            // revenge row uses 109 dp.
            mMarqueeLayout!!.setMarqueWidth(ResolutionUtils.convertDpToPixel(123f, mContext.get()).toInt())
            mRevengeMarqueeLayout = rootView.findViewById<MarqueeLayout>(R.id.pk_revenge_marquee)
            mRevengeMarqueeLayout!!.setMarqueWidth(ResolutionUtils.convertDpToPixel(109f, mContext.get()).toInt())
        }
    }

    override fun onPkStart() {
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
        // Drops a pending hide so it does not run after the module is torn down.
        mHandler?.removeCallbacks(hideMarqueeRunnable)
    }

    open fun showMarquee(text: String, millisecond: Long) {
        mMarqueeLayout?.apply {
            if (FP.empty(text)) {
                return
            }
            // The normal row and the revenge row are switched so that only one is visible.
            mMvpBroadcastView?.visibility = View.VISIBLE
            mRevengeBroadcastView?.visibility = View.GONE
            setSpannableText(text, millisecond, this)
        }
    }

    open fun showRevengeMarquee(text: String, millisecond: Long) {
        mRevengeMarqueeLayout?.apply {
            if (FP.empty(text)) {
                return
            }
            mMvpBroadcastView?.visibility = View.GONE
            mRevengeBroadcastView?.visibility = View.VISIBLE
            setSpannableText(text, millisecond, this)
        }
    }

    private fun setSpannableText(text: String, millisecond: Long, marqueeLayout: MarqueeLayout) {
        val ss = SpannableString(text)
        // The span colours the whole text white.
        ss.setSpan(ForegroundColorSpan(Color.WHITE), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        marqueeLayout.setText(ss)
        // Restarting the timer lets a newer message stay for its own full duration.
        mHandler?.removeCallbacks(hideMarqueeRunnable)
        mHandler?.postDelayed(hideMarqueeRunnable, millisecond)
    }

    private fun updateView() {
        val core = CoreFactory.getCore(IChannelPKCore::class.java)
        val pkInfo = core.channelPkInfo
        val broadcastCont = pkInfo!!.broadcastCont
        val broadcastPri = pkInfo.broadcastPri
        val broadcastShowSec = pkInfo.broadcastShowSec
        val broadcastType = pkInfo.broadcastType
        // Empty core content hides only the revenge row; the normal row stays until the hide
        // runnable fires.
        if (broadcastCont.isNullOrEmpty()) {
            mRevengeBroadcastView?.visibility = View.GONE
            if (!mIsShowMvpBroadCast) {
                mLastPri = 0
            }
        } else {
            // For example, while priority 5 is showing, a priority 3 message is skipped and a
            // priority 5 message replaces it.
            if (broadcastPri >= mLastPri) {
                // broadcastType 1 goes to the revenge row; every other type goes to the normal
                // row.
                if (broadcastType == 1) {
                    MLog.info(TAG, "[xyj][updateView][复仇广播]broadcastShowSec:$broadcastShowSec")
                    // Seconds become milliseconds, e.g. 4 gives 4000.
                    showRevengeMarquee(broadcastCont, broadcastShowSec * 1000.toLong())
                } else {
                    MLog.info(TAG, "[xyj][updateView][普通广播]broadcastShowSec:$broadcastShowSec")
                    showMarquee(broadcastCont, broadcastShowSec * 1000.toLong())
                }
                mLastPri = broadcastPri
                // A core-driven message clears the bus flag, so a later empty update can reset the
                // priority.
                mIsShowMvpBroadCast = false
            }
        }
    }

    /**
     * 播报消息收到的通知
     * @param eventArgs 消息实例
     */
    @BusEvent
    fun onReceiveMessage(eventArgs: ChannelPK_OnBroadcastReceive_EventArgs) {
        MLog.info(TAG, "[xyj][onReceiveMessage][普通广播]eventArgs.text:" + eventArgs.text + ",eventArgs.pri:" + eventArgs.pri + ",mLastPri:" + mLastPri)
        // Uses the same priority rule as updateView; empty text is ignored and changes no state.
        if (eventArgs.pri >= mLastPri && !FP.empty(eventArgs.text)) {
            MLog.info(TAG, "showMarquee, broadcastShowSec:" + eventArgs.millis)
            // The bus event's duration is already in milliseconds, so it is passed unconverted.
            showMarquee(eventArgs.text, eventArgs.millis)
            mLastPri = eventArgs.pri
            mIsShowMvpBroadCast = true
        }
    }

    private val hideMarqueeRunnable = Runnable {
        // INVISIBLE hides both rows but keeps the space they take in the layout.
        mMvpBroadcastView?.visibility = View.INVISIBLE
        mRevengeBroadcastView?.visibility = View.INVISIBLE
        mIsShowMvpBroadCast = false
        // Resetting the priority to 0 lets the next message show whatever its priority.
        mLastPri = 0
    }

    private var mEventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `PKBroadcastModule$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent();
    }
}
