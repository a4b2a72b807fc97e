/*
 * Inflates a fixed-layout tip whose content text is recoloured once at construction, and exposes
 * the OK button click to the caller. All three constructors end in init, so the views are found
 * and the span applied however the view is created. Only text set in the layout is highlighted;
 * text set later is not.
 */
package com.yy.mobile.channelpk.ui.pkavenger.tips

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.yy.mobile.channelpk.R
import com.yy.mobile.memoryrecycle.views.YYFrameLayout
import com.yyproto.utils.FP

class PKAveBeInvitedLandTip : YYFrameLayout {
    private var mOKBtn:View? =null
    private var mContent:TextView? = null
    constructor(context: Context?) : this (context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this (context, attrs,0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle:Int) : super(context,attrs,defStyle){
        init()
    }
    private fun init(){
        View.inflate(context,R.layout.layout_pk_ave_beinvited_tip_land,this)
        mOKBtn = findViewById<View>(R.id.ok_btn)
        mContent = findViewById(R.id.content)
        updateContentSpan()
    }

    fun setOnOKBtnClickListener(listener: (() -> Unit)?){
        mOKBtn?.setOnClickListener { listener?.invoke() }
    }

    /**
     * Colours six characters starting at the first match of the marker word, for example indices
     * 10 to 16 when the match is at 10. Null text or text rejected by FP.empty is left unchanged.
     */
    private fun updateContentSpan(){
       mContent?.run {
           text?.takeIf {
               !FP.empty(it)
           }?.apply {
               val span = SpannableStringBuilder(this)
               val startIndex = span.indexOf("惩罚",0,false)
               val endIndex = startIndex + 6
               span.setSpan(ForegroundColorSpan(Color.parseColor("#ffdd00")),startIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
               text = span
           }
       }
    }
}
