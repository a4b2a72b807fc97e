/*
 * Shows one racing anchor's lane number, uid and a state line that holds the score, the offline
 * mark, or nothing. The three TextViews are built in field initializers and added in init from top
 * to bottom. Each setter updates its text at once. offline and score both go through updateState,
 * which picks the state line and the cell's alpha.
 */
package com.yy.mobile.channelpk.parkour

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One anchor's cell above the race track: its lane number, uid, and either its score or an
 * offline mark. The cell builds its own children, so it takes no layout or custom attributes.
 */
class ParkourAnchorInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Field initializers run before init, so all three views exist by the time init adds them.
     */
    private val mTvSeq = createText(14f, Typeface.BOLD)
    private val mTvUid = createText(10f, Typeface.NORMAL)
    private val mTvState = createText(12f, Typeface.NORMAL)

    /** 主播在跑道上的序号(1..4) */
    var seqNum: Int = 0
        set(value) {
            field = value
            mTvSeq.text = value.toString()
        }

    var anchorUid: Long = 0
        set(value) {
            field = value
            mTvUid.text = value.toString()
        }

    /** 主播既不在开播也没有视频流 */
    var offline: Boolean = false
        set(value) {
            field = value
            updateState()
        }

    /** null hides the score, as in the ready state. */
    var score: Int? = null
        set(value) {
            field = value
            updateState()
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(mTvSeq)
        addView(mTvUid)
        addView(mTvState)
        // Runs once so a new cell, with no score and not offline, starts with the state line gone.
        updateState()
    }

    private fun createText(sizeSp: Float, style: Int): TextView {
        return TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            setTextColor(Color.WHITE)
            setTypeface(typeface, style)
            gravity = Gravity.CENTER
            maxLines = 1
        }
    }

    private fun updateState() {
        // Copied to a local so the smart cast to Int holds on the mutable property.
        val currentScore = score
        when {
            // Offline wins over a score: offline true with score 5 still shows the offline mark at
            // half alpha.
            offline -> {
                mTvState.text = "离线"
                mTvState.visibility = View.VISIBLE
                alpha = 0.5f
            }
            currentScore != null -> {
                mTvState.text = currentScore.toString()
                mTvState.visibility = View.VISIBLE
                alpha = 1f
            }
            else -> {
                mTvState.text = ""
                mTvState.visibility = View.GONE
                alpha = 1f
            }
        }
    }
}
