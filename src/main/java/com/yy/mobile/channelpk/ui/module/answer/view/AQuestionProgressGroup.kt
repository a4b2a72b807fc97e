/*
 * Wraps an AQuestionProgressView and a seconds label in one inflated layout, turning the view's
 * fractional countdown callbacks into whole-second text and a single finish callback. onTimeFinish
 * must be assigned before start, because the lateinit is invoked when the countdown ends.
 */
package com.yy.mobile.channelpk.ui.module.answer.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.yy.mobile.channelpk.R
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils

class AQuestionProgressGroup(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    lateinit var onTimeFinish :()->Unit
    var isShowTime = true
    var countDown = 0
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_aq_progress,this)
        findViewById<TextView>(R.id.pv_aq_time)?.typeface = FontUtils.getTypeFace(context,FontUtils.FontType.DINCond_Bold)
    }

    fun start(time:Int,isShowTime :Boolean = true){
        this.isShowTime = isShowTime
        findViewById<AQuestionProgressView>(R.id.pv_aq_progress)?.run {
            this.start(time){
                if (this@AQuestionProgressGroup.isShowTime) {
                    // The label changes only when the whole-second part changes, and it shows one
                    // more than that part, so 4.6s left prints "5s".
                    if (countDown != it.toInt()) {
                        countDown = it.toInt()
                        this@AQuestionProgressGroup.findViewById<TextView>(R.id.pv_aq_time).text = "${countDown.plus(1)}s"
                    }
                }
                // Only onFinish reports exactly 0f. countDown goes back to 0 before the finish
                // callback runs.
                if (it==0f){
                    countDown = 0
                    onTimeFinish.invoke()
                }
            }

        }
    }

    fun resetProgress(){
        countDown = 0
        findViewById<AQuestionProgressView>(R.id.pv_aq_progress)?.resetProgress()
    }

    fun setProgressColor(code:String){
        findViewById<AQuestionProgressView>(R.id.pv_aq_progress)?.progressColor = Color.parseColor(code)
    }

    /**
     * Zero removes the label background. Any other value is a drawable id, and the text is cleared
     * so the image shows alone until a tick writes text again.
     */
    fun setBackground(background:Int){
        if (background == 0){
            findViewById<TextView>(R.id.pv_aq_time)?.setBackgroundDrawable(null)
        }else{
            findViewById<TextView>(R.id.pv_aq_time)?.setBackgroundResource(background)
            findViewById<TextView>(R.id.pv_aq_time)?.text = ""
        }
    }

}
