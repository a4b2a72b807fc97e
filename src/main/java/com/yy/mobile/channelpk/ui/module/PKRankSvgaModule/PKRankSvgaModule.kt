/*
 * Plays the end-of-PK rank result as two single-loop SVGA animations: one shows the division
 * medal, phase numeral and a caption, and the other shows the star count. onPkEnd reads the effect
 * type from the channel PK core into type. showRankSvga then rebuilds the before-state from the
 * after-state and passes it to playRankSvga, while showStarSvga picks one of the star players.
 * Each player parses its asset asynchronously, blanks or fills named layers through an
 * SVGADynamicEntity and installs the drawable. The shared theOtherReady flag, reset in onPkEnd,
 * makes whichever parse finishes second start both views together, and the end of the rank
 * animation hides the module view.
 */
package com.yy.mobile.channelpk.ui.module.PKRankSvgaModule

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.ui.utils.DimensUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

/**
 * Layout module bound to module_pk_rank_svga and inflated from layout_pk_rank_result_popcomponent;
 * its work is driven from onViewCreated and onPkEnd, while onPkStart and onPkGoing do nothing.
 */
class PKRankSvgaModule : LayoutModule() {
    val TAG = "[11-欢乐斗-PKRankSvgaModule]"
    /**
     * Shared completion listener, attached only to svgaRank in onViewCreated, so the module hides
     * when the rank animation ends, not when the star animation ends.
     */
    var svgaCallback: SVGACallback? = null
    /**
     * The two players are looked up in onViewCreated and stay null until then, so every use goes
     * through ?. and is skipped while null.
     */
    var svgaRank: SVGAImageView? = null
    var svgaStar: SVGAImageView? = null

    /**
     * Copy of the core's effectType, written by onPkEnd before either show method runs;
     * showRankSvga and showStarSvga branch on this field rather than on a parameter. The initial
     * -1 matches no when branch.
     */
    var type: Int? = -1
    set(value) {
        field = value
    }
    /**
     * One parser per player, created in onViewCreated only when an activity is present; while a
     * parser is null, the play methods that use it do nothing because of ?.let.
     */
    var parserRank: SVGAParser? = null
    var parserStar: SVGAParser? = null

    /**
     * Handshake between the two asynchronous parses: the first completion to install its drawable
     * sets this true, and the second sees true and starts both players. onPkEnd clears it before
     * each round, and showStarSvga sets it directly for division 0, where no star parse runs.
     */
    var theOtherReady:Boolean = false


    //初始化View ，并相应svga 动画完成事件
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        svgaRank = view.findViewById(R.id.svge_rank)
        svgaStar = view.findViewById(R.id.svga_star)
        // Both parsers need the activity as their context, so nothing is parsed when the module
        // has no activity at view creation.
        activity?.let { curActivity ->
            parserRank = SVGAParser(curActivity)
            parserStar = SVGAParser(curActivity)
        }
        // onFinished hides the whole module view, but only while the activity is still alive; a
        // finishing or destroyed activity returns without touching the view, and any exception is
        // logged instead of thrown.
        svgaCallback = object : SVGACallback {
            override fun onFinished() {
                try {
                    if(activity != null && !activity!!.isFinishing){
                        //增加了对界面是否已销毁的判断（Android4.2以上版本）
                        if (Build.VERSION.SDK_INT > 17) {
                            if (activity!!.isDestroyed) {
                                return
                            }
                        }
                        // view is the module root passed to onViewCreated and captured by this
                        // callback.
                        view.visibility = View.GONE
                    }
                } catch (ignore: Exception) {
                    MLog.error(TAG,"dismiss error: ", ignore)
                }
            }

            // Frame, repeat and pause events need no handling here.
            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onRepeat() {
            }

            override fun onPause() {
            }

        }
        // Both players run exactly once; with loops set to 1, onFinished comes after a single
        // pass, and that is what hides the module.
        svgaRank?.loops = 1
        svgaStar?.loops = 1
        svgaRank?.callback = svgaCallback
    }

    override fun onViewAttach(): Int {
        return R.id.module_pk_rank_svga
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_rank_result_popcomponent
    }

    override fun onPkStart() {
    }

    override fun onPkGoing() {
    }

    override fun onPkEnd() {
        var channelPKCore: IChannelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        var effectType = channelPKCore.getChannelPkInfo().effectType
        // type is stored before the show calls because both of them read the field, not the local
        // effectType.
        type = effectType
        // A zero or negative effect type shows nothing. A positive one starts a new round, so
        // theOtherReady is cleared before either parse can complete.
        if (effectType > 0) {
            theOtherReady = false
            // Both calls share one try, so an exception in showRankSvga skips showStarSvga; only
            // the error message is logged.
            try {
                showRankSvga()
                showStarSvga()
            } catch (e: Exception) {
                MLog.error(TAG,e.message)
            }
        }
    }

    //播放排位 svga
    fun showRankSvga() {
        // The core reports only the state after the match, so the division and phase before it are
        // rebuilt from the after-state and type.
        var channelPKCore: IChannelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        var afterDivision = channelPKCore.getChannelPkInfo().lDivision
        channelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        var afetrPhase = channelPKCore.getChannelPkInfo().lPhase
        val beforePhase: Int
        val beforeDivision: Int
        // Type 5 example: afterPhase 4 with afterDivision 2 gives beforePhase 1 and beforeDivision
        // 3; afterPhase 2 gives beforePhase 3 in the same division.
        when (type) {
            5 -> {
                if (afetrPhase == 4) {
                    beforePhase = 1
                    beforeDivision = afterDivision + 1
                } else {
                    beforePhase = afetrPhase + 1
                    beforeDivision = afterDivision
                }
            }
            // Type 4 examples: afterPhase 1 with afterDivision 3 gives beforePhase 4 and
            // beforeDivision 2; afterPhase 1 with afterDivision 1 gives 0 and 0; afterPhase 3
            // gives beforePhase 2 in the same division.
            4 -> {
                if (afetrPhase == 1) {
                    if (afterDivision == 1) {
                        if (afetrPhase == 1) {
                            beforePhase = 0
                            beforeDivision = 0
                        } else {
                            beforePhase = afetrPhase - 1
                            beforeDivision = 1
                        }
                    } else {
                        beforePhase = 4
                        beforeDivision = afterDivision - 1
                    }
                } else {
                    beforePhase = afetrPhase - 1
                    beforeDivision = afterDivision
                }

            }
            else -> {
                beforePhase = afetrPhase
                beforeDivision = afterDivision
            }
        }

        // text stays empty for any type without a branch below, including -1 and values above 9.
        var text = ""
        when (type) {
            9 -> {
                text = "已达最低段位，星星不变"
            }
            8 -> {
                // Type 8 chooses its caption by pk_type read from the core: 1 gets the first
                // caption, and any other value gets the second.
                var channelPKCore: IChannelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
                var pkStyle = channelPKCore.getChannelPkInfo().pk_type
                if (pkStyle == 1) {
                    text = "今日好友已达上限，星星不变"
                } else {
                    text = "今日乱斗已达上限，星星不变"
                }
            }
            7 -> {
                text = "对方未达最低票数，星星不变"
            }
            6 -> {
                text = "未达最低票数，星星不变"
            }
            5 -> {
                text = "排位失败，段位降级"
            }
            4 -> {
                text = "排位胜利，段位晋级"
            }
            3 -> {
                text = "双方平局，星星不变"
            }
            2 -> {
                text = "排位失败，我方星星-1"
            }
            1 -> {
                text = "排位胜利，我方星星+1"
            }
        }
        // useSvgaUp is false only for types 2 and 5, which selects rank-loss.svga; every other
        // type, including those that leave the rank unchanged, uses rank-add.svga.
        playRankSvga(beforeDivision, beforePhase, afterDivision, afetrPhase, text, type != 2 && type != 5)
    }

    /**
     * Parses the rank asset, then fills the medal1 and medal2 images, the number and number2
     * numerals and the font caption layer before installing the drawable. The arguments are only
     * logged and captured by the completion callback.
     */
    fun playRankSvga(
            beforeDivision: Int,
            beforePhase: Int,
            afterDivision: Int,
            afterPhase: Int,
            text: String,
            useSvgaUp: Boolean
    ) {
        MLog.info(TAG,"beforeDivision:"+beforeDivision+" beforePhase:"+beforePhase+" "+"afterDivision:"+afterDivision+" afterPhase:"+afterPhase)
        val svgaStr: String
        svgaStr = if (useSvgaUp) {
            "ranksvga/rank-add.svga"
        } else {
            "ranksvga/rank-loss.svga"
        }
        parserRank?.let { it ->
            it.parse(svgaStr, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The completion does nothing while activity is null, because converting the
                    // text size with dip2pixel needs a context.
                    activity?.let {
                        var dynamicEntity = SVGADynamicEntity()
                        dynamicEntity.setDynamicImage(getRankIconFromDivision(beforeDivision), "medal1")
                        // Numerals are set first and then overwritten with a blank for divisions 0
                        // and 5, which show only the medal. Example: type 4 with afterDivision 1
                        // and afterPhase 1 yields a before-state of 0 and 0; getRomaFromPhase(0)
                        // falls back to the first numeral, and the division-0 check below then
                        // blanks it.
                        dynamicEntity.setDynamicImage(getRomaFromPhase(beforePhase), "number")
                        dynamicEntity.setDynamicImage(getRomaFromPhase(afterPhase), "number2")
                        if (beforeDivision == 0 || beforeDivision == 5) {
                            dynamicEntity.setDynamicImage(createEmptyBitmap(), "number")
                        }
                        if (afterDivision == 0 || afterDivision == 5) {
                            dynamicEntity.setDynamicImage(createEmptyBitmap(), "number2")
                        }
                        dynamicEntity.setDynamicImage(getRankIconFromDivision(afterDivision), "medal2")
                        // Caption paint: 8dp converted to pixels, bold, opaque white and
                        // anti-aliased, drawn into the layer named font.
                        var textPaint = TextPaint()
                        textPaint.setAntiAlias(true)
                        textPaint.textSize = DimensUtils.dip2pixel(it, 8f).toFloat()
                        textPaint.typeface = Typeface.DEFAULT_BOLD
                        textPaint.color = Color.parseColor("#ffffff")
                        textPaint.isFakeBoldText = true
                        dynamicEntity.setDynamicText(text, textPaint, "font")
                        val drawable = SVGADrawable(videoItem, dynamicEntity)
                        svgaRank?.let {
                            it.setImageDrawable(drawable)
                            // If the star drawable is already in place, this completion starts
                            // both players; otherwise it only marks itself ready and leaves the
                            // start to the star completion.
                            if (theOtherReady) {
                                it.startAnimation()
                                svgaStar?.startAnimation()
                            } else {
                                theOtherReady = true
                            }
                        }
                    }
                }

                override fun onError() {}
            })
        }
    }


    /**
     * Chooses the star animation: division 0 shows nothing, division 5 shows a numeric star count,
     * types 4 and 5 play fixed level-change variants, and every other case compares the star
     * counts before and after.
     */
    fun showStarSvga() {
        var channelPKCore: IChannelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        val afterSstarCount = channelPKCore.getChannelPkInfo().lStarNum
        channelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        // phase here holds lDivision, the division, not lPhase.
        val phase = channelPKCore.getChannelPkInfo().lDivision
        val isLevel5 = phase == 5
        val isLevel0 = phase == 0
        val beforeStarCount: Int
        // beforeStarCount reverses the star change, and only playStarSvgaNormal consumes it. Type
        // 1 example: 3 stars after gives 2 before; type 2 with 1 star after gives 2 before; types
        // 3 and 6 to 9 keep the count, so the before and after counts are equal.
        beforeStarCount = when (type) {
            1 -> afterSstarCount - 1
            2 -> afterSstarCount + 1
            4 -> if (phase == 1) 1 else 4
            5 -> 0
            else -> afterSstarCount
        }
        if (isLevel0) { //0段位，不显示任何
            svgaStar?.setImageDrawable(null)
            // No star parse runs in this case, so the flag is set here, and the rank completion
            // can then start both players on its own.
            theOtherReady = true
            return
        }
        if (isLevel5) { //播放5段位svga
            playStarSvgaKing(afterSstarCount)
        } else if (type == 4) {
            playUpLevel()
        } else if (type == 5) {
            playDownLevel()
        } else {
            playStarSvgaNormal(beforeStarCount, afterSstarCount)
        }
    }

    /**
     * Plays star-add.svga with s2, s3, s4 and all four _stop layers blanked, so only s1 is left
     * among the s1 to s4 layers. It uses the same start handshake as playRankSvga.
     */
    fun playUpLevel() {
        val svgaStr = "ranksvga/star-add.svga"
        parserStar?.let { it ->
            it.parse(svgaStr, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val dynamicEntity = SVGADynamicEntity()
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3_stop")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2_stop")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1_stop")
                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                    svgaStar?.let {
                        it.setImageDrawable(drawable)
                        if (theOtherReady) {
                            it.startAnimation()
                            svgaRank?.startAnimation()
                        } else {
                            theOtherReady = true
                        }
                    }
                }

                override fun onError() {}
            })
        }

    }

    /**
     * Plays star-loss.svga with s1, s2, s3 and s4stop blanked; s4 and the other stop layers keep
     * the asset's own images.
     */
    fun playDownLevel() {
        val svgaStr = "ranksvga/star-loss.svga"
        parserStar?.let { it ->
            it.parse(svgaStr, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val dynamicEntity = SVGADynamicEntity()
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4stop")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                    dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                    svgaStar?.let {
                        it.setImageDrawable(drawable)
                        if (theOtherReady) {
                            it.startAnimation()
                            svgaRank?.startAnimation()
                        } else {
                            theOtherReady = true
                        }
                    }
                }

                override fun onError() {}
            })
        }
    }

    //播放1-4段位 svga
    fun playStarSvgaNormal(beforeStarCount: Int, afterSstarCount: Int) {
        MLog.info(TAG,"beforeStarCount:"+beforeStarCount+" afterSstarCount:"+afterSstarCount)
        // Three branches compare the counts: a drop uses star-loss.svga, a rise uses
        // star-add.svga, and equal counts use star-add.svga with s1 to s4 all blanked. The two
        // assets name their end-state layers differently, s4stop versus s4_stop, so the keys must
        // match the asset in use. Counts outside 0 to 4 match no when branch and blank nothing.
        if (beforeStarCount > afterSstarCount) {
            val svgaStr = "ranksvga/star-loss.svga"
            parserStar?.let { it ->
                it.parse(svgaStr, object : SVGAParser.ParseCompletion {
                    // Loss: the end-state layers above afterSstarCount are blanked, and of s1 to
                    // s4 only the layer numbered beforeStarCount stays. Example: before 3 and
                    // after 2 blanks s4stop and s3stop, plus s1, s2 and s4, leaving s3.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        val dynamicEntity = SVGADynamicEntity()
                        when (afterSstarCount) {
                            0 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1stop")
                            }
                            1 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2stop")
                            }
                            2 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3stop")
                            }
                            3 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4stop")
                            }
                        }
                        when (beforeStarCount) {
                            0 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                            }
                            1 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                            }
                            2 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                            }
                            3 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                            }
                            4 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                            }
                        }
                        val drawable = SVGADrawable(videoItem, dynamicEntity)
                        svgaStar?.let {
                            it.setImageDrawable(drawable)
                            if (theOtherReady) {
                                it.startAnimation()
                                svgaRank?.startAnimation()
                            } else {
                                theOtherReady = true
                            }
                        }
                    }

                    override fun onError() {}
                })
            }

        } else if (beforeStarCount < afterSstarCount) {
            val svgaStr = "ranksvga/star-add.svga"
            parserStar?.let { it ->
                it.parse(svgaStr, object : SVGAParser.ParseCompletion {
                    // Rise: the end-state layers above beforeStarCount are blanked, and of s1 to
                    // s4 only the layer numbered afterSstarCount stays. Example: before 2 and
                    // after 3 blanks s4_stop and s3_stop, plus s1, s2 and s4, leaving s3.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        var dynamicEntity = SVGADynamicEntity()
                        when (beforeStarCount) {
                            0 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1_stop")
                            }
                            1 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2_stop")
                            }
                            2 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3_stop")
                            }
                            3 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                            }
                        }
                        when (afterSstarCount) {
                            0 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                            }
                            1 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                            }
                            2 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                            }
                            3 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                            }
                            4 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                            }
                        }
                        val drawable = SVGADrawable(videoItem, dynamicEntity)
                        svgaStar?.let {
                            it.setImageDrawable(drawable)
                            if (theOtherReady) {
                                it.startAnimation()
                                svgaRank?.startAnimation()
                            } else {
                                theOtherReady = true
                            }
                        }
                    }

                    override fun onError() {}
                })
            }

        } else { //不变的情况通用
            val svgaStr = "ranksvga/star-add.svga"
            parserStar?.let { it ->

                it.parse(svgaStr, object : SVGAParser.ParseCompletion {
                    // Every s1 to s4 layer is blanked, and only the end-state layers above
                    // beforeStarCount are removed. Example: 2 stars blanks s4_stop and s3_stop and
                    // keeps s1_stop and s2_stop.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        var dynamicEntity = SVGADynamicEntity()
                        dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4")
                        dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3")
                        dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2")
                        dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1")
                        when (beforeStarCount) {
                            0 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s1_stop")
                            }
                            1 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s2_stop")
                            }
                            2 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s3_stop")
                            }
                            3 -> {
                                dynamicEntity.setDynamicImage(createEmptyBitmap(), "s4_stop")
                            }
                        }
                        val drawable = SVGADrawable(videoItem, dynamicEntity)
                        svgaStar?.let {
                            it.setImageDrawable(drawable)
                            if (theOtherReady) {
                                it.startAnimation()
                                svgaRank?.startAnimation()
                            } else {
                                theOtherReady = true
                            }
                        }
                    }

                    override fun onError() {}
                })
            }
        }
    }

    //播放5段位svga
    fun playStarSvgaKing(afterSstarCount: Int) {
        val svgaStr = "ranksvga/king-star.svga"
        // Splits the count into decimal digits: 123 gives num3 = 1, num2 = 2 and num1 = 3. num3
        // keeps everything from the hundreds up, so 1234 gives 12, which getNumberFromText maps to
        // its fallback image for 0.
        val num1 = afterSstarCount % 10
        val num2 = afterSstarCount / 10 % 10
        val num3 = afterSstarCount / 100
        parserStar?.let { it ->
            it.parse(svgaStr, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    activity?.let { curActivity ->
                        val dynamicEntity = SVGADynamicEntity()
                        // Slots are filled by magnitude. Three digits fill num1 to num3 in order;
                        // 45 becomes 4, 5 and a blank; a single digit such as 7 goes into the
                        // middle slot num2 with blanks on both sides, so a count of 0 also shows
                        // as one digit.
                        if (num3 != 0) {
                            dynamicEntity.setDynamicImage(getNumberFromText(num3.toString() + ""), "num1")
                            dynamicEntity.setDynamicImage(getNumberFromText(num2.toString() + ""), "num2")
                            dynamicEntity.setDynamicImage(getNumberFromText(num1.toString() + ""), "num3")
                        } else if (num2 != 0) {
                            dynamicEntity.setDynamicImage(getNumberFromText(num2.toString() + ""), "num1")
                            dynamicEntity.setDynamicImage(getNumberFromText(num1.toString() + ""), "num2")
                            dynamicEntity.setDynamicImage(getNumberFromText("empty"), "num3")
                        } else {
                            dynamicEntity.setDynamicImage(getNumberFromText("empty"), "num1")
                            dynamicEntity.setDynamicImage(getNumberFromText(num1.toString() + ""), "num2")
                            dynamicEntity.setDynamicImage(getNumberFromText("empty"), "num3")
                        }
                        val drawable = SVGADrawable(videoItem, dynamicEntity)
                        svgaStar?.let {
                            it.setImageDrawable(drawable)
                            if (theOtherReady) {
                                it.startAnimation()
                                svgaRank?.startAnimation()
                            } else {
                                theOtherReady = true
                            }
                        }


                    }
                }

                override fun onError() {}
            })
        }
    }

    /**
     * Maps divisions 0 to 5 to rank icons 1 to 6, and any other value reuses the division-0 icon.
     * A decode exception and a null result both yield the transparent 1x1 bitmap, so callers
     * always receive a non-null image.
     */
    fun getRankIconFromDivision(division: Int): Bitmap {
        var bitmap: Bitmap? = null
        try {
            when (division) {
                0 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_1)
                1 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_2)
                2 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_3)
                3 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_4)
                4 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_5)
                5 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_6)
                else -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_1)
            }
        } catch (e: Exception) {
            bitmap = createEmptyBitmap()
            MLog.info(TAG,e.message)
        }
        if (bitmap == null) {
            MLog.info(TAG,"bitmap ==null,create empty")
            return createEmptyBitmap()
        }
        return bitmap
    }

    /**
     * Phases 1 to 4 map to the matching numeral image, and 0 or any other value falls back to the
     * first one. A failed or null decode gives the empty bitmap, the same as for the rank icons.
     */
    fun getRomaFromPhase(phase: Int): Bitmap {
        var bitmap: Bitmap? = null
        try {
            when (phase) {
                1 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_1)
                2 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_2)
                3 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_3)
                4 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_4)
                else -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_1)
            }
        } catch (e: Exception) {
            bitmap = createEmptyBitmap()
            MLog.info(TAG,e.message)
        }
        if (bitmap == null) {
            MLog.info(TAG,"bitmap ==null,create empty")
            return createEmptyBitmap()
        }
        return bitmap
    }

    /**
     * Expects a single digit as text: "x" gives the star-x image, "empty" gives a blank, and any
     * other string, such as a multi-digit number, gives the 0 image.
     */
    fun getNumberFromText(count: String): Bitmap {
        var bitmap: Bitmap? = null
        try {
            when (count) {
                "0" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_0)
                "1" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_1)
                "2" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_2)
                "3" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_3)
                "4" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_4)
                "5" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_5)
                "6" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_6)
                "7" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_7)
                "8" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_8)
                "9" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_9)
                "x" -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_star_x)
                "empty" -> bitmap = createEmptyBitmap()
                else -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.channelpk_num_0)
            }
        } catch (e: Exception) {
            bitmap = createEmptyBitmap()
            MLog.info(TAG,e.message)
        }
        if (bitmap == null) {
            MLog.info(TAG,"bitmap ==null,create empty")
            return createEmptyBitmap()
        }
        return bitmap
    }

    /**
     * Transparent 1x1 bitmap used to hide a named SVGA layer; a new one is allocated on every
     * call.
     */
    fun createEmptyBitmap(): Bitmap {
        val grayBitmap =
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)
        // #00000000 has zero alpha, so the single pixel is fully transparent.
        grayBitmap.eraseColor(Color.parseColor("#00000000"))// 填充颜色
        return grayBitmap
    }

    /**
     * Both players are stopped when the module is destroyed, after the base class's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        svgaRank?.   stopAnimation()
        svgaStar?.stopAnimation()
    }

}
