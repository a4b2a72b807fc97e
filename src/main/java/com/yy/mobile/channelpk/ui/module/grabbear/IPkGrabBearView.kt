/*
 * Defines the screen operations for a two-sided grab-bear round: a card-choice dialog, left, right
 * and middle cards, a timer, gift counts, a result panel and each side's bear box. Cards travel as
 * CardInfo and outcomes as PkGrabBearInfo.Result, so an implementer only has to render what it
 * receives.
 */
package com.yy.mobile.channelpk.ui.module.grabbear

import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearInfo.Result
import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearRoundInfo.CardInfo

/**
 * The two effect getters may return null, so callers must check before playing an animation;
 * onCardChange assumes the round is unfinished and clearBearBox clears the left side unless told
 * otherwise.
 */
interface IPkGrabBearView {
    /** 当前View的显隐 */
    fun setRootVisibility(show: Boolean)

    /** 展示选卡弹窗 */
    fun showChooseCard(result: Result, roundIndex: Int, bearCount: Int, showTime: Long)

    /** 隐藏选卡页 */
    fun hideChooseCard()

    /** 设置抓熊步骤 */
    fun setGrabBearStep(title: String)

    /** 轮播提示 */
    fun showLoopMsg(vararg stringRes: Int)

    /** 左侧特效view */
    fun getLeftEffectAnimView(): SVGAImageView?

    /** 右侧特效view */
    fun getRightEffectAnimView(): SVGAImageView?

    /** 我方和对方收礼数量 */
    fun setGiftNum(leftNum: Int, rightNum: Int)

    /** 设置中间卡牌 */
    fun setMidCard(num: Int, card: Int)

    /** 设置准备阶段视图 */
    fun setPrepareViews()

    /** 设置左右两侧卡牌 */
    fun setLeftRightCards(leftCards: List<CardInfo>?, rightCards: List<CardInfo>?)

    /** 计时 */
    fun onUpdateTimer(emainingTime: Long, duration: Long)

    /** 换牌 */
    fun onCardChange(index: Int, card: CardInfo, isLeft: Boolean, isRoundFinish: Boolean = false)

    /** 移除中间第一张卡牌 */
    fun removeMidFirstCard()

    /** 翻所有卡牌 */
    fun openAllCards()

    /** 展示结果 */
    fun showResult(result: Result, selfCardNum: Int, otherCardNum: Int, bonus: Int)

    /** 隐藏结果 */
    fun hideResult()

    /** 设置双方熊熊屋盒子大小 */
    fun setBearBoxSize(leftNum: Int, rightNum: Int)

    /** 清空熊熊屋 */
    fun clearBearBox(isLeft: Boolean = true)
}
