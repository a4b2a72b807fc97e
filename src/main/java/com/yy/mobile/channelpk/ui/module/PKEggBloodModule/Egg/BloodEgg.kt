/*
 * Supplies the blood-pack item as a concrete Egg: type 1, its label and drawable resources, a
 * two-colour tip built from a duration and a percentage, a broadcast naming who released it, and a
 * request to the PK core to use it. It holds no state, so callers may call these methods in any
 * order.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule.Egg

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.utils.BroadcastUtils
import com.yymobile.core.ICoreManagerBase

class BloodEgg : Egg() {
    override fun sendLocalBroadcast(username: String, usetime: String) {
        // The message is the username followed by fixed text around usetime; 3000L and 30 are
        // passed to BroadcastUtils unchanged.
        BroadcastUtils.sendBroadcast("$username${"释放血包道具，获得"}${usetime}${"s票数加成"}",  3000L, 30)
    }
    override fun getEggType(): Int =1

    override fun getEggText(): String = "血包"

    override fun getEggAnimIcon(): Int = R.drawable.anim_pk_egg_blood

    override fun getEggUseIcon(): Int =R.drawable.icon_blood_vial_on

    override fun getEggUnUseIcon(): Int =R.drawable.icon_blood_vial_off

    override fun getEggTopTipSpannable(activity: Activity,maxTime:String,percent:String): Spannable {
        val tips1 = "释放后"
        val tips2 = maxTime+"s"
        val tips3 = "内上票获得"
        val tips4 = percent+"%"
        val tips5 = "加成 , 由持有者选择释放"
        // The five pieces are joined in this order, so each span below finds its range by adding
        // up the lengths of the pieces before it.
        val spannableBuilder = SpannableStringBuilder(tips1+tips2+tips3+tips4+tips5)

        val black = ContextCompat.getColor(activity, R.color.color_222222)
        val red = ContextCompat.getColor(activity, R.color.color_ff2a00)

        // Spans alternate black, red, black, red, black so only the time and the percentage stand
        // out; e.g. maxTime "10" gives tips2 "10s", and red covers [3,6) because tips1 has 3
        // characters; percent "20" gives red over [11,14).
        spannableBuilder.setSpan(ForegroundColorSpan(black), 0, tips1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(ForegroundColorSpan(red),  tips1.length, tips1.length+ tips2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(ForegroundColorSpan(black), tips1.length+ tips2.length, tips1.length + tips2.length + tips3.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(ForegroundColorSpan(red), tips1.length+ tips2.length + tips3.length, tips1.length+ tips2.length + tips3.length + tips4.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(ForegroundColorSpan(black),tips1.length+ tips2.length + tips3.length + tips4.length,  tips1.length+ tips2.length + tips3.length + tips4.length+tips5.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return spannableBuilder
    }

    override fun useEgg() {
        // Passes 1, the same value getEggType returns for this item.
        ICoreManagerBase.getCore(IChannelPKCore::class.java).reqUseEggBlood(1)
    }
}
