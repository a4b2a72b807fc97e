/*
 * Runs a quiz screen for a channel PK match. It inflates a layout holding the question text, a
 * two-column answer grid, a countdown ring and two score items, and a caller switches between
 * them. setUIStatus picks which parts show for a stage, showQuestion fills the text and the
 * adapter, and both timer methods restyle the same ring, one for answering and one for revival.
 * showScore keeps the last totals of both sides in fields and onDestroy zeroes them, so the next
 * match compares against zero.
 */
package com.yy.mobile.channelpk.ui.module.answer.view

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.model.AnswerInfo
import com.yy.mobile.channelpk.ui.module.answer.QuestionItemAdapter
import com.yy.mobile.util.log.MLog

import kotlinx.android.synthetic.main.layout_aq_ongoing.view.*

import tv.athena.util.common.SizeUtils
import tv.athena.util.toast.ToastUtil

class AQuestionOnGoingView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    companion object {
        const val TAG = "[11-欢乐斗答题-AQuestionOnGoingView]"
    }

    private var mAdapter: QuestionItemAdapter? = null

    /**
     * The layout must be inflated before the synthetic rc_pk_answer_question_list reference can
     * resolve. The item click listener only shows a toast with the clicked position.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_aq_ongoing, this)
        mAdapter = QuestionItemAdapter()
        mAdapter?.setOnItemClickListener(object : QuestionItemAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                ToastUtil.showToast("选中了第$position 项")
            }
        })
        // A span count of 2 lays the answers out two per row, so four options fill two rows.
        rc_pk_answer_question_list.layoutManager = GridLayoutManager(context, 2)
        rc_pk_answer_question_list.adapter = mAdapter
    }

    /**
     * A null or zero time, the default, resets the ring and sets isShowTime to true. Any other
     * value calls start(time). onTimeFinish is stored before either branch runs.
     */
    fun showAnswerTimer(time: Int? = 0, onTimeFinish: () -> Unit = {}) {
        MLog.debug(TAG, "[zs][showAnswerTimer][time:$time]")
        val group = findViewById<AQuestionProgressGroup>(R.id.pv_aq_time_group)
        group?.apply {
            setBackground(0)
            setProgressColor("#ffdd00")
            // dp to px
            layoutParams?.apply {
                // Converts dp to pixels with the system density: on a density of 3.0 this gives 28
                // × 3.0 = 84 px, and toInt truncates any fraction.
                width = (28 * Resources.getSystem().displayMetrics.density).toInt()
            }
            layoutParams?.apply {
                height = (28 * Resources.getSystem().displayMetrics.density).toInt()
            }
            this.onTimeFinish = onTimeFinish
            if (time == null || time == 0) {
                resetProgress()
                isShowTime = true
            } else {
                start(time)
            }
        }
    }

    /**
     * Unlike showAnswerTimer, onTimeFinish is stored only when a countdown starts. With a zero or
     * null time the group keeps whatever callback it had before. The ring is 30 dp and start
     * receives false as its second argument.
     */
    fun showReLiveTimer(time: Int? = 0, onTimeFinish: () -> Unit = {}) {
        MLog.debug(TAG, "[zs][showReLiveTimer][time:$time]")
        val group = findViewById<AQuestionProgressGroup>(R.id.pv_aq_time_group)
        group?.apply {
            setBackground(R.drawable.icon_as_relive)
            setProgressColor("#ff839a")
            // dp to px
            layoutParams?.apply {
                width = (30 * Resources.getSystem().displayMetrics.density).toInt()
            }
            layoutParams?.apply {
                height = (30 * Resources.getSystem().displayMetrics.density).toInt()
            }
            if (time == null || time == 0) {
                resetProgress()
                isShowTime = false
            } else {
                this.onTimeFinish = onTimeFinish
                start(time, false)
            }
        }
    }

    /**
     * These hold the totals from the previous showScore call, one for this side and one for the
     * opponent.
     */
    private var mAllScore = 0
    private var mOppoAllScore = 0

    fun showQuestion(canAnswer: Int, questionId: Int, question: String, isNeedAnim: Boolean = false, infoList: List<AnswerInfo>) {
        MLog.info(TAG, "question==$question $infoList")
        val spanText = SpannableString(question)
        // The first line starts flush and every wrapped line of the question is indented 14 dp.
        // The span covers the whole string.
        val span = LeadingMarginSpan.Standard(0, SizeUtils.dp2px(14f))
        spanText.setSpan(span, 0, spanText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv_aq_question.text = spanText
        if (isNeedAnim) {
            // The question fades from fully transparent to opaque over 100 ms.
            tv_aq_question.alpha = 0f
            tv_aq_question.animate().alpha(1f).setDuration(100).start()
        }
        // canAnswer, questionId and isNeedAnim are set on the adapter before addAnswerList
        // receives the new list.
        mAdapter?.apply {
            this.canAnswer = canAnswer
            this.questionId = questionId
            this.isNeedAnim = isNeedAnim
            addAnswerList(infoList)
        }
    }

    fun showScore(allScore: Int, questionScore: Int, oppoAllScore: Int, oppoQuestionScore: Int) {
        item_score_my?.setTotalScore(allScore)
        item_score_other?.setTotalScore(oppoAllScore)
        // addScore runs only when a total rose. If mAllScore is 20 and allScore is 30,
        // questionScore is added; if allScore is still 20, only the total is set.
        if (mAllScore < allScore) {
            item_score_my?.addScore(questionScore)
        }
        if (mOppoAllScore < oppoAllScore) {
            item_score_other?.addScore(oppoQuestionScore)
        }
        mAllScore = allScore
        mOppoAllScore = oppoAllScore
    }

    fun setUIStatus(status: Int?) {
        // 0 shows both score items with the prepare image and tip and hides the timer and grid. 1
        // shows the question, timer and grid but leaves the score items' visibility unchanged. 2,
        // null and any other value hide everything. The question is INVISIBLE rather than GONE, so
        // it keeps its space.
        when (status) {
            0 -> {
                pv_aq_time_group?.visibility = View.GONE
                rc_pk_answer_question_list?.visibility = View.GONE
                item_score_other?.visibility = View.VISIBLE
                item_score_my?.visibility = View.VISIBLE
                item_score_my?.setStates(true)
                item_score_other?.setStates(true)
                iv_start_prepare?.visibility = View.VISIBLE
                tv_answer_tip?.visibility = View.VISIBLE
                tv_aq_question?.visibility = View.INVISIBLE
            }
            1 -> {
                tv_aq_question?.visibility = View.VISIBLE
                pv_aq_time_group?.visibility = View.VISIBLE
                rc_pk_answer_question_list?.visibility = View.VISIBLE
                item_score_my?.setStates(false)
                item_score_other?.setStates(false)
                iv_start_prepare?.visibility = View.GONE
                tv_answer_tip?.visibility = View.GONE
            }
            2 -> {
                pv_aq_time_group?.visibility = View.GONE
                rc_pk_answer_question_list?.visibility = View.GONE
                item_score_other?.visibility = View.GONE
                item_score_my?.visibility = View.GONE
                iv_start_prepare?.visibility = View.GONE
                tv_answer_tip?.visibility = View.GONE
                tv_aq_question?.visibility = View.INVISIBLE
            }
            else -> {
                pv_aq_time_group?.visibility = View.GONE
                rc_pk_answer_question_list?.visibility = View.GONE
                item_score_other?.visibility = View.GONE
                item_score_my?.visibility = View.GONE
                iv_start_prepare?.visibility = View.GONE
                tv_answer_tip?.visibility = View.GONE
                tv_aq_question?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only the score baselines are reset; the adapter and the timer ring keep their state.
     */
    fun onDestroy() {
        mAllScore = 0
        mOppoAllScore = 0
    }
}
