/*
 * Shows the answer options of one quiz question in a RecyclerView and lets a PK anchor pick one.
 * addAnswerList replaces the backing list and rebinds. onBindViewHolder styles each row from its
 * AnswerInfo state, Base64-decodes its text and attaches a click handler. That handler reads the
 * shared questionId and canAnswer fields when the click happens, not when the row is bound, and
 * sends the choice through IPKAnswerCore. While isNeedAnim is true, each bind also slides its row
 * up, with a delay that grows with its position.
 */
package com.yy.mobile.channelpk.ui.module.answer

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yy.mobile.channelpk.ChannelpkDataCenter
import com.yy.mobile.channelpk.HiidoController
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IPKAnswerCore
import com.yy.mobile.channelpk.coremodule.model.AnswerInfo
import com.yy.mobile.util.Base64Utils
import com.yymobile.core.ICoreManagerBase

import kotlin.text.Charsets

class QuestionItemAdapter : RecyclerView.Adapter<QuestionItemAdapter.ItemHolder>() {
    private val TAG = "[11-欢乐斗答题-QuestionItemAdapter]"

    companion object {
        const val STATE_NORMAL = 0
        const val STATE_RIGHT = 1
        const val STATE_WRONG = 2
    }

    /**
     * Replaces rather than appends: an empty list leaves the adapter with no rows, and
     * notifyDataSetChanged rebinds every visible row.
     */
    fun addAnswerList(answerList: List<AnswerInfo>) {
        mAnswerList.clear()
        if (!answerList.isNullOrEmpty()) {
            mAnswerList.addAll(answerList)
        }
        notifyDataSetChanged()
    }

    private val mAnswerList = mutableListOf<AnswerInfo>()
    // 是否需要显示滑动动画
    var isNeedAnim = false
    var questionId = 0 // 题目ID 用户选择
    /**
     * Only zero is checked, so any nonzero value lets a click through.
     */
    var canAnswer = 0  // 是否允许答题
    private var mOnItemClickListener:OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_aq_question_item,parent,false)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return mAnswerList.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val answerInfo = mAnswerList[position]
        // A new listener is set on every bind so it captures this row's answerInfo and position. A
        // click sends an answer only for the anchor, on a row still in STATE_NORMAL, with
        // canAnswer nonzero, a non-null gameId and a nonzero questionId.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ChannelpkDataCenter.isAnchor) {
                    if (answerInfo.state == STATE_NORMAL) {
                        if (canAnswer == 0)
                            return
                        // 是PK主播，可以答题
                        ICoreManagerBase.getCore(IPKAnswerCore::class.java)?.let { pk ->
                            pk.gameId?.let {
                                if (questionId == 0)
                                    return
                                // Options are sent 1-based: the row at position 0 goes as answer
                                // 1, and position 2 goes as answer 3.
                                pk.anchorChooseAnswer(it, questionId, position.plus(1))
                                HiidoController.h_0052()
                            }
                        }
                    }
                }
            }
        })
        if (isNeedAnim) {
            animItem(position, holder.itemView)
        }

        // Each branch sets the background, result icon visibility, text color and typeface,
        // because holders are reused and a row bound after a right or wrong row would otherwise
        // keep that styling.
        when (answerInfo.state) {
            STATE_RIGHT -> {
                // 正确答案
                holder?.rlRoot?.setBackgroundResource(R.drawable.bg_aq_item_right)
                holder?.ivResult?.visibility = View.VISIBLE
                holder?.ivResult?.setImageResource(R.drawable.icon_aq_right)
                holder?.tvName?.setTextColor(Color.parseColor("#1d1d1d"))
                holder?.tvName?.typeface = Typeface.DEFAULT_BOLD
            }
            STATE_WRONG -> {
                // 错误答案
                holder?.rlRoot?.setBackgroundResource(R.drawable.bg_aq_item_wrong)
                holder?.ivResult?.visibility = View.VISIBLE
                holder?.ivResult?.setImageResource(R.drawable.icon_aq_wrong)
                holder?.tvName?.setTextColor(Color.parseColor("#1d1d1d"))
                holder?.tvName?.typeface = Typeface.DEFAULT_BOLD
            }
            else -> {
                // 默认状态
                holder?.rlRoot?.setBackgroundResource(R.drawable.bg_aq_item_normal)
                holder?.ivResult?.visibility = View.GONE
                holder?.tvName?.setTextColor(Color.WHITE)
                holder?.tvName?.typeface = Typeface.DEFAULT
            }
        }

        // answerContent is Base64 text decoded as UTF-8. If decoding throws, the exception is
        // dropped and the text view keeps what it showed before.
        try {
            holder?.tvName?.text = String(Base64Utils.decode(answerInfo.answerContent, Base64Utils.DEFAULT), Charsets.UTF_8)
        } catch (e: Exception) {

        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener{
        fun onItemClick(position:Int)
    }
    /**
     * Looks up the three views once per inflated row, so later binds do not search the view tree
     * again.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_aq_choose_name)
        var ivResult: ImageView = itemView.findViewById(R.id.iv_aq_result)
        var rlRoot: RelativeLayout = itemView.findViewById(R.id.layout_aq_item)
    }

    private fun animItem(index: Int, itemView: View?) {
        itemView ?: return
        // Posted so the animation starts after the current bind. The row moves from 70dp below its
        // place to 0 over 300ms, pulling back first and overshooting at the end. startDelay is
        // 80ms per index, so the row at index 3 waits 240ms.
        itemView.post {
            val translationY = ObjectAnimator.ofFloat(itemView, "translationY", 70 * Resources.getSystem().displayMetrics.density, 0f)
            translationY.interpolator = AnticipateOvershootInterpolator()
            translationY.duration = 300
            translationY.startDelay = 80 * index.toLong()
            translationY.start()
        }
    }
}
