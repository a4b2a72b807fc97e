// Stand-in for the view accessors the Kotlin Android Extensions plug-in generated for layout_aq_ongoing.xml.
package kotlinx.android.synthetic.main.layout_aq_ongoing.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.ui.module.answer.view.AQuestionProgressGroup
import com.yy.mobile.channelpk.ui.module.answer.view.AQuestionScoreItem

// One property per id of the layout that the plug-in reads, each a findViewById on the receiver.

val View.rc_pk_answer_question_list: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rc_pk_answer_question_list)

val View.tv_aq_question: TextView
    get() = findViewById<TextView>(R.id.tv_aq_question)

val View.item_score_my: AQuestionScoreItem
    get() = findViewById<AQuestionScoreItem>(R.id.item_score_my)

val View.item_score_other: AQuestionScoreItem
    get() = findViewById<AQuestionScoreItem>(R.id.item_score_other)

val View.pv_aq_time_group: AQuestionProgressGroup
    get() = findViewById<AQuestionProgressGroup>(R.id.pv_aq_time_group)

val View.iv_start_prepare: View
    get() = findViewById<View>(R.id.iv_start_prepare)

val View.tv_answer_tip: View
    get() = findViewById<View>(R.id.tv_answer_tip)
