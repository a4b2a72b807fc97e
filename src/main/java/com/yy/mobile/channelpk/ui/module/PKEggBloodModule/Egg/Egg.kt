/*
 * Sets the contract each PK item type fills in: a type number, a label, icons for its animated,
 * usable and unusable states, a tip spannable, a use action and a release broadcast; BloodEgg
 * returns type 1.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule.Egg

import android.app.Activity
import android.text.Spannable

abstract class Egg {
    abstract fun getEggType():Int//type 1是血包
    abstract fun getEggText():String
    abstract fun getEggAnimIcon():Int//获取动效icon
    abstract fun getEggUseIcon():Int//获取可点击的已经使用icon
    abstract fun getEggUnUseIcon():Int//获取不可点击未使用icon
    abstract fun getEggTopTipSpannable(activity:Activity,maxTime:String,percent:String):Spannable//获取点击时頂部合併spannable
    abstract fun useEgg()//使用道具
    abstract fun sendLocalBroadcast(username:String,usetime:String)//释放道具提示
}
