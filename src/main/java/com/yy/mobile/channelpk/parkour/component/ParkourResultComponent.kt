/*
 * Shows a full-screen, non-focusable overlay dialog that plays an SVGA result animation for a
 * parkour game, filling its text slots with the anchor's rank, score, growth values, cup count and
 * an MVP line. newInstance packs the anchor info, the MVP tip entries and the SVGA URL into the
 * arguments bundle, and onViewCreated reads them back to start parsing. The window starts at zero
 * size and grows to match its parent only once parsing completes; at that point an eight-second
 * auto-dismiss timer is armed, and onDestroy disposes it. Each slot is filled either as plain
 * dynamic text or as a single-line centered StaticLayout.
 */
package com.yy.mobile.channelpk.parkour.component

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.parkour.helper.ParkourSvgaHelper
import com.yy.mobile.channelpk.parkour.protocol.ParKourProtocol
import com.yy.mobile.imageloader.ImageUtil
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.mobile.ui.utils.DimensUtils
import com.yy.mobile.ui.widget.CustomImageSpan
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class ParkourResultComponent : PopupComponent() {

    companion object {
        private const val TAG = "ParkourResultComponent"
        private const val KEY_ANCHOR_INFO = "KEY_ANCHOR_INFO"
        private const val KEY_SVGA_URL = "KEY_SVGA_URL"

        fun newInstance(gameInfo: ParKourProtocol.GameStateRsp): ParkourResultComponent {
            val component = ParkourResultComponent()
            val args = Bundle()
            args.putSerializable(KEY_ANCHOR_INFO, gameInfo.channelAnchor)
            // Each MVP tip entry is stored under its own key, so getMvpTipMsg reads the values
            // back as "anchorNick", "userNick" and "tips".
            gameInfo.mvpTips.forEach {
                args.putString(it.key, it.value)
            }
            // If the map has no "resUrl" entry, null is stored and showResultSvga returns without
            // parsing anything.
            args.putString(KEY_SVGA_URL, gameInfo.resUrl["resUrl"])
            component.arguments = args
            return component
        }
    }

    /**
     * The pending auto-dismiss; startDelayDismiss replaces it and onDestroy disposes it.
     */
    private var delayDismissTimer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (null != window) {
            window.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                // A zero-size window keeps the dialog from covering the screen before the
                // animation is ready; the parse callback widens it to match parent.
                setLayout(0, 0)
                // Key input focus stays with the window behind the dialog.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                val lp = attributes
                // The dim flag is set with a zero amount, so nothing behind the dialog is
                // darkened.
                lp.dimAmount = 0f
                attributes = lp
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.channelpk_parkour_result_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showResultSvga()
    }

    /**
     * Falls back to the fixed no-MVP text when arguments or tips are missing, and returns tips
     * unchanged when there is no MVP nick.
     */
    private fun getMvpTipMsg(): CharSequence {
        var mvpTip = "本场暂无MVP用户"
        val arguments = this.arguments ?: return mvpTip
        val anchorNick = arguments.getString("anchorNick")
        val mvpNick = arguments.getString("userNick")
        val tips = arguments.getString("tips")
        MLog.info(
            TAG,
            "getMvpTip->mvpNick:${mvpNick}, anchorNick:${anchorNick}, tips:$tips"
        )
        if (TextUtils.isEmpty(tips)) {
            return mvpTip
        }
        if (TextUtils.isEmpty(mvpNick)) {
            return tips!!
        }
        // The nick is cut to display width 6; for example "abcdefgh" reaches an offset of 6 at
        // index 5 and becomes "abcdef…".
        val showNick = mvpNick!!.subString(6)
        val string = if (TextUtils.isEmpty(anchorNick)) {
            SpannableString(tips!!.replace("[userNick]", showNick))
        } else {
            SpannableString(tips!!
                .replace("[userNick]", showNick)
                .replace("[anchorNick]", anchorNick!!))
        }
        // indexOf finds the first match anywhere in the final text, and the yellow span is set
        // only when that range fits inside the string.
        val start = string.indexOf(showNick)
        if (start >= 0 && (start + showNick.length <= string.length)) {
            string.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFDD00")),
                start, start + showNick.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return string
    }

    private fun showResultSvga() {
        // Without anchor info or an SVGA URL, nothing is drawn, the window stays zero-size and no
        // dismiss timer is armed.
        val anchorInfo =
            arguments?.getSerializable(KEY_ANCHOR_INFO) as ParKourProtocol.GameAnchorInfo? ?: return
        val mvpInfo = getMvpTipMsg()
        arguments?.getString(KEY_SVGA_URL)?.let {
            MLog.info(TAG, "showResult->svga:${it}, mvpInfo:${mvpInfo}")
            ParkourSvgaHelper.parse(it, this) {
                // The parse callback can arrive after the fragment has detached, so it returns
                // before touching the dialog or the view.
                if (this.isDetached) {
                    MLog.info(TAG, "parse svga complete but component detached")
                    return@parse
                }
                dialog?.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The eight seconds count from when the animation is ready, not from when the
                // dialog was shown.
                startDelayDismiss()
                MLog.info(TAG, "parse svga complete")
                val dynamicEntity = SVGADynamicEntity().apply {
                    //排名
                    val rankText = if (anchorInfo.rank <= 0) {
                        "无排名"
                    } else {
                        "\u7b2c${anchorInfo.rank}\u540d"
                    }
                    // Each key names a text slot in the SVGA file; a rank of zero or below gets a
                    // fixed no-rank text, any other rank is placed inside the rank wording.
                    setDynamicText(rankText, createTextPaint(12f), "key01_PaiMing")
                    //成绩
                    setDynamicText(
                        "${anchorInfo.score}m",
                        createTextPaint(14f, Color.parseColor("#FFF1BD")), "key02_ChengJi"
                    )
                    //奖杯成长值
                    setDynamicText(
                        "+${anchorInfo.normalGrowth}/+${anchorInfo.extraGrowth}",
                        createTextPaint(11f, Color.parseColor("#FFF1BD")),
                        "key03_ChengZhangZhi"
                    )
                    //奖杯积分
                    setDynamicLayout(
                        getCupInfo(anchorInfo.cupNum), createTextPaint(12f, Color.parseColor("#FFF1BD")),
                        "key04_JangBeiJiFen",
                        DimensUtils.dip2pixel(context, 95f),
                        this
                    )

                    // The MVP line is laid out as one centered 7dp line within 246dp.
                    setDynamicLayout(
                        mvpInfo,
                        createTextPaint(7f),
                        "key05_ZiMu",
                        DimensUtils.dip2pixel(context, 246f),
                        this
                    )
                }
                val drawable = SVGADrawable(it, dynamicEntity)
                // The view is looked up twice, once to set the drawable and once to start
                // playback; playing needs the drawable set first.
                requireView().findViewById<SVGAImageView>(R.id.channelpk_parkour_result_svga)?.setImageDrawable(
                    drawable
                )
                requireView().findViewById<SVGAImageView>(R.id.channelpk_parkour_result_svga)
                    ?.startAnimation()
            }
        }
    }

    private fun getCupInfo(cupNum: Int): CharSequence {
        val cupIconPlaceHolder = "[cup]"
        // For cupNum 3 the text is "+3[cup]", and the span over indexes 2 to 7 draws the 12dp icon
        // in place of the placeholder; if no bitmap is loaded, the placeholder text shows as is.
        val showCupInfo = "+$cupNum$cupIconPlaceHolder"
        val spannable = SpannableStringBuilder(showCupInfo)
        val size = DimensUtils.dip2pixel(context, 12f)
        val bitmap =
            ImageUtil.getBitmapDrawableFromResource(size, size, R.drawable.parkour_result_icon)
        if (bitmap != null) {
            bitmap.setBounds(0, 0, size, size)
            val indexStart = showCupInfo.indexOf(cupIconPlaceHolder)
            val subRankSpan = CustomImageSpan(bitmap)
            spannable.setSpan(subRankSpan, indexStart, showCupInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    private fun setDynamicLayout(
        spannable: CharSequence,
        textPaint: TextPaint,
        key: String,
        width: Int,
        dynamicEntity: SVGADynamicEntity
    ) {
        // On M and above the text is held to one line with an ellipsis; the older constructor has
        // no max-lines setting and takes 100 as its ellipsized width.
        val layout =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder
                    .obtain(spannable, 0, spannable.length, textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setEllipsize(TextUtils.TruncateAt.MARQUEE)
                    .setMaxLines(1)
                    .build()
            } else {
                StaticLayout(
                    spannable, 0, spannable.length, textPaint,
                    width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false,
                    TextUtils.TruncateAt.MARQUEE, 100
                )
            }
        dynamicEntity.setDynamicText(layout, key)
    }

    private fun createTextPaint(dpTextSize: Float, textColor: Int = Color.WHITE): TextPaint {
        val textPaint = TextPaint()
        textPaint.color = textColor
        // The dp size is converted to whole pixels before it is set on the paint.
        textPaint.textSize = DimensUtils.dip2pixel(context, dpTextSize).toFloat()
        return textPaint
    }

    private fun startDelayDismiss(delay: Long = 8) {
        // Disposing the old timer first means a repeated call restarts the countdown instead of
        // stacking two dismissals.
        delayDismissTimer?.dispose()
        delayDismissTimer =
            Completable.timer(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { dismissAllowingStateLoss() }, RxUtils.errorConsumer("ParkourResultComponent"))
    }

    fun show(fragmentManager: FragmentManager) {
        // All instances share one fragment tag.
        show(fragmentManager, "ParkourResultComponent")
    }

    override fun onDestroy() {
        // Disposing here stops the timer from dismissing a fragment that is already destroyed.
        delayDismissTimer?.dispose()
        super.onDestroy()
    }

    /**
     * Cuts the string to the given display width, counting characters above U+0100 as two,
     * and appends the suffix when it was cut.
     */
    private fun String.subString(length: Int = 6, suffix: String = "\u2026"): String {
        // This compares the display width, so a wider string is always cut inside the loop.
        if (this.length + this.count { it > '\u0100' } <= length) {
            return this
        }
        val chars = toCharArray()
        // offSet is the running display width, adding 2 for a wide character and 1 for others; for
        // "ab" followed by two wide characters and a limit of 6, the offsets are 1, 2, 4 and 6, so
        // the whole text plus the suffix is returned.
        var offSet = 0
        for (index in chars.indices) {
            offSet += if (chars[index] > '\u0100') 2 else 1
            if (offSet >= length) {
                return StringBuilder().append(substring(0, index + 1)).append(suffix).toString()
            }
        }
        return this
    }
}
