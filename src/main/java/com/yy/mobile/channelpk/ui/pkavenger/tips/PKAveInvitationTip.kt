/*
 * Inflates an invitation tip with two body views, highlights part of its content text once at
 * construction, and lets the caller shift both bodies vertically and handle the OK click. init
 * finds tip_main and tip_main2 before setTipTopOffset can move them. The two views keep a fixed
 * vertical gap between them.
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
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.memoryrecycle.views.YYFrameLayout
import com.yy.mobile.util.ResolutionUtils
import com.yyproto.utils.FP

class PKAveInvitationTip : YYFrameLayout {
    private var mTipsMain:View? = null
    private var mTipsMain2:View? = null
    private var mOKBtn:View? =null
    private var mContent:TextView? = null
    constructor(context: Context?) : this (context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this (context, attrs,0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle:Int) : super(context,attrs,defStyle){
        init()
    }
    private fun init(){
        View.inflate(context,R.layout.layout_pk_ave_invation_tip,this)
        mTipsMain = findViewById<View>(R.id.tip_main)
        mTipsMain2 = findViewById<View>(R.id.tip_main2)
        mOKBtn = findViewById<View>(R.id.ok_btn)
        mContent = findViewById(R.id.content)
        updateContentSpan()
    }

    /**
     * Colours six characters starting at the first match of the marker word, for example indices 5
     * to 11 when the match is at 5. Null text or text rejected by FP.empty is left unchanged.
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

    /**
     * tip_main2 always sits 60dp below tip_main. If 60dp converts to 120px, an offset of 40 puts
     * tip_main at 40 and tip_main2 at 160.
     */
    fun setTipTopOffset(offset:Float){
        mTipsMain?.translationY = offset
        mTipsMain2?.run {
            translationY = offset + ResolutionUtils.convertDpToPixel(60f, BasicConfig.getInstance().appContext)
        }
    }

    /**
     * Each call replaces the previous click handler. Passing null leaves a handler that does
     * nothing.
     */
    fun setOnOKBtnClickListener(listener: (() -> Unit)?){
        mOKBtn?.setOnClickListener { listener?.invoke() }
    }
}
