/*
 * Queues channel-PK broadcast texts, taken from the PK core's notify info and from bus events, and
 * shows them one at a time in a marquee. addToQueue appends an entry and starts pollQueue when
 * idle. showMarquee then schedules hideMarqueeRunnable, which hides the view and, 500 ms later,
 * runs checkNextRunnable to show the next entry or stop. The mQueue and isQueueRunning fields link
 * these steps, which are timed through mHandler.
 */
package com.yy.mobile.channelpk.ui.module.PKBroadcastModule

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnBroadcastReceive_EventArgs
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.pknor.ui.MarqueeLayout
import com.yy.mobile.util.FP
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

import java.util.LinkedList

class PKLuckyZoneBroadcastModule : LayoutModule() {

    private val TAG: String = "[11-欢乐斗-PKLuckyZoneBroadcastModule]"

    /**
     * Upper bound in milliseconds on how long one entry stays visible; longer requested durations
     * are cut to it.
     */
    private val BROADCAST_MAX_SECONDS = 10 * 1000L
    /**
     * Entries offered while the queue already holds this many are dropped.
     */
    private val BROADCAST_MAX_SIZE = 40


    private var mMarqueeLayout: MarqueeLayout? = null

    private var mBroadcastView: RelativeLayout? = null

    // 滚动广播队列
    private var mQueue = LinkedList<LkzBroadCastEntity>()
    // 是否正在轮询队列
    private var isQueueRunning = false


    private val hideMarqueeRunnable = Runnable {
        if (this@PKLuckyZoneBroadcastModule.mBroadcastView != null) {
            mBroadcastView?.visibility = View.INVISIBLE
        }
        // Removing the callback before posting keeps only one next-check pending, even if this
        // runs twice.
        mHandler?.removeCallbacks(checkNextRunnable)
        mHandler?.postDelayed(checkNextRunnable, 500)
    }

    private val checkNextRunnable = Runnable {
        if (mQueue.isNullOrEmpty() || mQueue.size <= 0) {
            // Clearing the flag lets the next addToQueue call restart polling.
            isQueueRunning = false
        } else {
            pollQueue()
        }
    }

    private var mEventBinder: EventBinder? = null

    override fun onViewAttach(): Int {
        return R.id.module_pk_broadcast
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_luckyzone_broadcast
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        if (view != null) {
            mBroadcastView = view.findViewById(R.id.rl_pk_broadcast_luckyzone)
            mMarqueeLayout = view.findViewById(R.id.pk_marquee_luckyzone)
            // Fixes the marquee width at 123 dp, converted to pixels for the current context.
            mMarqueeLayout!!.setMarqueWidth(ResolutionUtils.convertDpToPixel(123F, mContext.get()).toInt())
        }
    }

    override fun onPkStart() {
        // Clearing before updateView drops the earlier PK's waiting entries but keeps the start
        // broadcast.
        mQueue.clear()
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
        mQueue.clear()
    }

    fun showMarquee(text: String, millisecond: Long) {
        // A missing marquee or empty text is handled as an entry that ends at once: posting the
        // hide runnable moves the queue on.
        if (mMarqueeLayout == null || FP.empty(text)) {
            mHandler?.post(hideMarqueeRunnable)
        } else {
            mBroadcastView?.visibility = View.VISIBLE
            mMarqueeLayout?.apply {
                setSpannableText(text, millisecond, this)
            }
        }
    }

    private fun setSpannableText(text: String, millisecond: Long, marqueeLayout: MarqueeLayout) {
        val ss = SpannableString(text)
        ss.setSpan(ForegroundColorSpan(
                Color.WHITE
        ), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        marqueeLayout.text = ss
        // Cancels an earlier pending hide so it can't cut this entry short.
        mHandler?.removeCallbacks(hideMarqueeRunnable)
        // Example: 15000 ms becomes 10000 ms, while 3000 ms is used as is.
        mHandler?.postDelayed(hideMarqueeRunnable, if (millisecond > BROADCAST_MAX_SECONDS) BROADCAST_MAX_SECONDS else millisecond)
    }

    private fun updateView() {
        val pkInfo: ChannelPkNotifyInfo = CoreFactory.getCore(IChannelPKCore::class.java).channelPkInfo
        val broadcastCont = pkInfo.broadcastCont
        val broadcastShowSec = pkInfo.broadcastShowSec
        if (broadcastCont.isNullOrEmpty()) {
            return
        }
        MLog.info(TAG, "updateView, broadcastCont:$broadcastCont, broadcastShowSec:$broadcastShowSec")
        // broadcastShowSec is in seconds, so 5 becomes 5000 ms.
        addToQueue(broadcastCont, broadcastShowSec.toLong() * 1000)
    }

    @BusEvent(scheduler = 2)
    fun onReceiveMessage(eventArgs: ChannelPK_OnBroadcastReceive_EventArgs) {
        MLog.info(TAG, "showMarquee, broadcastShowSec:" + eventArgs.millis)
        addToQueue(eventArgs.text, eventArgs.millis)
    }

    private fun addToQueue(text:String, millisecond: Long) {
        // At 40 entries the new one is discarded, but polling below still starts if idle.
        if (mQueue.size < BROADCAST_MAX_SIZE) {
            val entity = LkzBroadCastEntity(text, millisecond)
            mQueue.add(entity)
        }
        if (!isQueueRunning) {
            // pollQueue shows the head entry synchronously; the flag then stays true until
            // checkNextRunnable finds the queue empty.
            pollQueue()
            isQueueRunning = true
        }
    }

    private fun pollQueue() {
        // pollFirst returns null on an empty queue, and then nothing is shown.
        val entity: LkzBroadCastEntity? = mQueue.pollFirst()
        entity?.apply {
            showMarquee(entity.textContent, entity.millisecond)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused on later binds.
        if (mEventBinder == null) {
            mEventBinder = `PKLuckyZoneBroadcastModule$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (mEventBinder != null) {
            mEventBinder?.unBindEvent()
        }
    }

    /**
     * One queued broadcast: its text and requested display time in milliseconds.
     */
    data class LkzBroadCastEntity(var textContent:String, var millisecond: Long)
}
