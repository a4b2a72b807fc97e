/*
 * Shows a fixed-size, non-cancelable dialog with the outcome of one bear-grab round. On a win the
 * user can take or give up a card, while a draw or loss only shows a notice. create packs the
 * result, round, bear count and display time into the fragment arguments. onViewCreated reads them
 * back, fills the round label, switches to the matching layout and starts a per-second countdown.
 * The dialog closes on the close button, on the notice button, when the countdown ends, or once
 * the card request sent from a win answers or fails.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearInfo
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearProtocol
import com.yy.mobile.channelpk.ui.module.grabbear.view.PKBearStrokeTextView
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityCheckUtils
import com.yy.mobile.ui.utils.DimensUtils
import com.yy.mobile.ui.widget.button.TintButton
import com.yy.mobile.ui.widget.button.TintImageButton
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 抢熊结果选择弹窗
 */
class PkGrabBearChooseComponent : DialogFragment() {

    /**
     * Builds new instances through arguments, which the fragment manager restores when the
     * fragment is re-created, unlike constructor parameters.
     */
    companion object {

        private const val TAG = "PkGrabBearChooseComponent"
        /**
         * Holds Result.ordinal, so reordering the Result enum constants changes which outcome a
         * stored value maps back to.
         */
        private const val KEY_RESULT = "Key_Result"
        private const val KEY_ROUND_INDEX = "Key_RoundIndex"
        private const val KEY_BEARCOUNT = "Key_BearCount"
        private const val KEY_SHOW_TIME = "Key_ShowTime"

        /**
         * showTime counts seconds, because it becomes the countdown length in
         * startDelayDismissTimer.
         */
        fun create(
            result: PkGrabBearInfo.Result,
            roundIndex: Int,
            bearCount: Int,
            showTime: Long
        ): PkGrabBearChooseComponent {
            return PkGrabBearChooseComponent().apply {
                arguments = Bundle().apply {
                    putInt(KEY_RESULT, result.ordinal)
                    putInt(KEY_ROUND_INDEX, roundIndex)
                    putInt(KEY_BEARCOUNT, bearCount)
                    putLong(KEY_SHOW_TIME, showTime)
                }
            }
        }
    }

    /**
     * Countdown subscription. Each start disposes it and replaces it, and onDestroy disposes it.
     */
    private var delayDismissTimer: Disposable? = null
    /**
     * Card request subscription. While it is still active it blocks a second send from repeated
     * taps on the win buttons.
     */
    private var chooseCardReq: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 16973833)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Both are off, so the back key and outside taps cannot close the dialog. Only the
        // buttons, the countdown or a card response close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.apply {
            // Fixed 260 x 320 dp window, converted to pixels for the current screen density.
            setLayout(
                DimensUtils.dip2pixel(context, 260f),
                DimensUtils.dip2pixel(context, 320f)
            )
            setBackgroundDrawableResource(R.color.transparent)
            // Edits the window's current attributes and assigns them back so the 0.2 dim amount is
            // applied. FLAG_DIM_BEHIND below turns the dimming on.
            val balanceLayoutParams: WindowManager.LayoutParams =
                attributes
            balanceLayoutParams.apply {
                dimAmount = 0.2f
            }
            attributes = balanceLayoutParams
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_pk_grabbear_choosebear_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PkGrabBearPresenter.sendHiidoStatistic("0003")
        // Without arguments there is no outcome to show, so the dialog closes at once and the
        // return skips the rest of the setup.
        val result = arguments?.getInt(KEY_RESULT) ?: run {
            dismissAllowingStateLoss()
            return
        }
        val bearCount = arguments?.getInt(KEY_BEARCOUNT) ?: 0
        val roundIndex = arguments?.getInt(KEY_ROUND_INDEX) ?: 0
        // The round label is filled for every outcome, before the outcome-specific views are set
        // up.
        showRound(roundIndex)
        // Maps the stored ordinal back to a Result. Any value other than WIN, DRAW or LOSE closes
        // the dialog.
        when (PkGrabBearInfo.Result.valueOf(result)) {
            PkGrabBearInfo.Result.WIN -> {
                showWin(bearCount)
            }
            PkGrabBearInfo.Result.DRAW -> {
                showDraw()
            }
            PkGrabBearInfo.Result.LOSE -> {
                showLose()
            }
            else -> {
                dismissAllowingStateLoss()
            }
        }
        requireView().findViewById<TintImageButton>(R.id.pkGrabBearChooseClose)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Falls back to 10 seconds when no show time was passed.
        startDelayDismissTimer(arguments?.getLong(KEY_SHOW_TIME, 10L) ?: 10L)
    }

    private fun showRound(roundIndex: Int) {
        // Only rounds 1 to 3 have a label. Any other index leaves the layout's own text in place.
        when (roundIndex) {
            1 -> {
                requireView().findViewById<TextView>(R.id.pkGrabBearChooseRound)?.text = "第一轮"
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.pkGrabBearChooseRound)?.text = "第二轮"
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.pkGrabBearChooseRound)?.text = "第三轮"
            }
        }
    }

    /**
     * Hides the notice button and shows the card with its count. The take and give-up buttons both
     * go through sendChooseCardReq, which sends one request and closes on its answer.
     */
    private fun showWin(bearCount: Int) {
        requireView().findViewById<LinearLayout>(R.id.pkGrabBearChooseWinContainer)?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TintButton>(R.id.pkGrabBearChooseKnow)?.apply {
            visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.pkGrabBearChooseWinCard)?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.pkGrabBearChooseTip)?.text = "后未选择，默认为\"我收下\""
        requireView().findViewById<PKBearStrokeTextView>(R.id.pkGrabBearChooseCardX)?.apply {
            typeface = FontUtils.getTypeFace(this@PkGrabBearChooseComponent.context, FontUtils.FontType.DINCond_Bold)
        }
        requireView().findViewById<PKBearStrokeTextView>(R.id.pkGrabBearChooseCardNum)?.apply {
            typeface = FontUtils.getTypeFace(this@PkGrabBearChooseComponent.context, FontUtils.FontType.DINCond_Bold)
        }
        requireView().findViewById<PKBearStrokeTextView>(R.id.pkGrabBearChooseCardX)?.apply {
            paint?.isFakeBoldText = true
        }
        requireView().findViewById<PKBearStrokeTextView>(R.id.pkGrabBearChooseCardNum)?.apply {
            paint?.isFakeBoldText = true
        }
        // A count of zero or less is shown as "?" instead of a number.
        if (bearCount > 0) {
            requireView().findViewById<PKBearStrokeTextView>(R.id.pkGrabBearChooseCardNum)?.text =
                bearCount.toString()
        } else {
            requireView().findViewById<PKBearStrokeTextView>(R.id.pkGrabBearChooseCardNum)?.text =
                "?"
        }
        requireView().findViewById<TintButton>(R.id.pkGrabBearChooseConfirm)?.setOnClickListener {
            PkGrabBearPresenter.sendHiidoStatistic("0005")
            sendChooseCardReq(true)
        }
        requireView().findViewById<TintButton>(R.id.pkGrabBearChooseCancel)?.setOnClickListener {
            PkGrabBearPresenter.sendHiidoStatistic("0004")
            sendChooseCardReq(false)
        }
    }

    /**
     * Lose and draw differ only in which card view becomes visible. Both close through the notice
     * button without sending any request.
     */
    private fun showLose() {
        requireView().findViewById<LinearLayout>(R.id.pkGrabBearChooseWinContainer)?.apply {
            visibility = View.GONE
        }
        requireView().findViewById<TintButton>(R.id.pkGrabBearChooseKnow)?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.pkGrabBearChooseLoseCard)?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.pkGrabBearChooseTip)?.text = "后开启下一轮争夺"
        requireView().findViewById<TintButton>(R.id.pkGrabBearChooseKnow)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun showDraw() {
        requireView().findViewById<LinearLayout>(R.id.pkGrabBearChooseWinContainer)?.apply {
            visibility = View.GONE
        }
        requireView().findViewById<TintButton>(R.id.pkGrabBearChooseKnow)?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.pkGrabBearChooseDrawCard)?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.pkGrabBearChooseTip)?.apply {
            text = "后开启下一轮争夺"
        }
        requireView().findViewById<TintButton>(R.id.pkGrabBearChooseKnow)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startDelayDismissTimer(delayTime: Long = 10) {
        // Disposes any earlier countdown so two timers never write the remaining-time label at
        // once.
        RxUtils.dispose(delayDismissTimer)
        delayDismissTimer = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .takeUntil(Predicate<Long> { // 计时达到显示时长时结束
                it >= delayTime
            }).observeOn(AndroidSchedulers.mainThread()) // 放在主线程观察
            .doOnComplete { // 倒计时结束时关闭弹窗
                dismissAllowingStateLoss()
            }.subscribe(Consumer {
                // Remaining seconds are delayTime minus the tick, e.g. tick 3 of 10 shows "7s".
                requireView().findViewById<TextView>(R.id.pkGrabBearChooseRemainTime)?.text =
                    "${delayTime - it}s"
            }, RxUtils.errorConsumer(TAG))
    }

    private fun sendChooseCardReq(hasChoose: Boolean) {
        // Skips the send while an earlier request subscription is still active, so repeated taps
        // send only once.
        if (chooseCardReq != null && chooseCardReq?.isDisposed == false) {
            MLog.info(TAG, "sendChooseCardReq but req has send")
            return
        }
        MLog.info(TAG, "sendChooseCardReq $hasChoose")
        val getCardReq = PkGrabBearProtocol.GrabBearGetCardReq().apply {
            extendInfo["type"] = if (hasChoose) {
                "1" //领取
            } else {
                "2" //放弃
            }
        }

        // Sends the request on the io scheduler and handles the answer on the main thread. Success
        // and error both close the dialog, and the result is only logged.
        chooseCardReq = CoreFactory.getEntCore()
            .sendAsFlowable(PkGrabBearProtocol.GrabBearGetCardRsp::class.java, getCardReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                MLog.info(TAG, "sendChooseCardReq complete:${it.result}")
                dismissAllowingStateLoss()
            }, Consumer {
                MLog.error(TAG, "sendChooseCardReq error ", it)
                dismissAllowingStateLoss()
            })

    }

    /**
     * Shows the dialog only for a valid FragmentActivity, since DialogFragment.show needs its
     * supportFragmentManager. Otherwise it logs and does nothing.
     */
    fun show(activity: Activity?) {
        if (!ActivityCheckUtils.checkActivityValid(activity) || activity !is FragmentActivity) {
            MLog.info(
                TAG,
                "show chooseBear but activity invalid"
            )
            return
        }
        show(activity.supportFragmentManager, PkGrabBearChooseComponent.TAG)
    }

    override fun onDestroy() {
        // Disposing both stops a late tick or response from reaching a destroyed fragment.
        delayDismissTimer?.dispose()
        chooseCardReq?.dispose()
        super.onDestroy()
    }
}
