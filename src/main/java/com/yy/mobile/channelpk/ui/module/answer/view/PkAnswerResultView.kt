/*
 * A panel that shows the outcome of an answer PK. Each constructor inflates the same result layout
 * into this view. setResultState maps a result code to an image and a title, then writes a
 * three-colored "获得 n 票加成" line.
 */
package com.yy.mobile.channelpk.ui.module.answer.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.yy.mobile.channelpk.R
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout
import com.yy.mobile.util.log.MLog

class PkAnswerResultView : YYRelativeLayout {

    /**
     * This is the log tag used by setResultState.
     */
    private val TAG = "[11-欢乐斗答题-PkAnswerResultView]"

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = context.let { LayoutInflater.from(it) }
        inflater?.inflate(R.layout.module_pk_answer_result, this, true)
    }

    fun onDestroy() {

    }

    fun setResultState(result: Int, ticketNum: Int) {
        MLog.info(TAG, "[zs][status = 2][result:$result ticketNum:$ticketNum]")
        var img: Int
        var title: String
        // Code 1 means a win and code 2 a loss; any other value, including 0 or a negative number,
        // shows the tie image and text.
        when (result) {
            1 -> {
                img = R.drawable.pk_answer_img_win
                title = "恭喜您答题PK成功"
            }
            2 -> {
                img = R.drawable.pk_answer_img_lose
                title = "很遗憾 PK失败"
            }
            else -> {
                img = R.drawable.pk_answer_img_tie
                title = "打成平手"
            }
        }

        findViewById<ImageView>(R.id.iv_pk_answer_result_logo).setImageResource(img)
        findViewById<TextView>(R.id.tv_pk_answer_result_title).text = title
        //获得 xx 票加成
        val startStr = "获得"
        // For ticketNum 5, the full text is "获得 5 票加成" (8 chars): indices 0–2 are blue, 2–6 (" 5
        // 票") are white, and 6–8 are blue again.
        val ticketStr = " $ticketNum 票"
        val endStr = "加成"
        val sp = SpannableString(startStr + ticketStr + endStr)
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#0DAAFC")), 0, startStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), startStr.length, startStr.length + ticketStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The last span is measured to sp.length, so it covers everything after the ticket part
        // whatever the number's width.
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#0DAAFC")), startStr.length + ticketStr.length, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_pk_answer_result_content).text = sp
    }
}
