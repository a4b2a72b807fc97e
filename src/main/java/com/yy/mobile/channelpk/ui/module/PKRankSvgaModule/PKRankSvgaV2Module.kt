/*
 * Plays the rank-change animation after a channel PK ends, along with a star-count animation.
 * onPkStart stores the division and phase from before the PK. onPkEnd waits 3500 ms, then
 * startPlay reads the post-PK values from IChannelPKCore and checks the effect type. For a valid
 * type it runs the chained star SVGAs and hands the old and new rank values to showRankSvga.
 * showRankSvga maps the effect type onto RankResultAnimView actions and fills dynamic image layers
 * with bitmaps chosen by division and phase. The stored pre-PK values are cleared after every play
 * and on destroy.
 */
package com.yy.mobile.channelpk.ui.module.PKRankSvgaModule

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextPaint
import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.M_Two
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.view.RankResultAnimAdapter
import com.yy.mobile.channelpk.ui.view.RankResultAnimView
import com.yy.mobile.channelpk.ui.view.SVGACallbackAdapter
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

class PKRankSvgaV2Module : LayoutModule() {

    val TAG = "[11-欢乐斗-PKRankSvgaV2Module]"

    private var mRankResultAnimView: RankResultAnimView? = null

    /**
     * mLastDivision and mLastPhase are only read while mIsRecordLastInfo is true. That flag is set
     * in onPkStart and cleared at the end of startPlay.
     */
    private var mLastDivision: Int = 0 //上一次的段位
    private var mLastPhase: Int = 0 //上一次的段数
    private var mIsRecordLastInfo = false

    /**
     * mStarPaint stays null when no activity was attached during view creation. In that case the
     * star SVGAs play without their "x" count text.
     */
    private var mResultStar: SVGAImageView? = null
    private var mUpgradeStar: SVGAImageView? = null
    private var mStarPaint: TextPaint? = null

    override fun onViewAttach(): Int = R.id.module_pk_rank_svga

    override fun onGetLayoutResId(): Int = R.layout.layout_pk_rank_result_popcomponent2

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The module starts hidden. It becomes visible only from the rank animation's onStart
        // callback.
        view.visibility = View.INVISIBLE
        mRankResultAnimView = view.findViewById(R.id.rank_svga)
        initResultStar(view)
    }

    private fun initResultStar(view: View) {
        mResultStar = view.findViewById<SVGAImageView>(R.id.result_star).apply {
            // Each star animation plays once and clears its frame when it stops, so nothing is
            // left on screen between PKs.
            loops = 1
            clearsAfterStop = true
        }
        mUpgradeStar = view.findViewById<SVGAImageView>(R.id.upgrade_star).apply {
            loops = 1
            clearsAfterStop = true
        }
        activity?.also {
            mStarPaint = TextPaint()
            mStarPaint?.isAntiAlias = true
            mStarPaint?.textSize = 26f
            mStarPaint?.color = Color.parseColor("#ffffff")
            mStarPaint?.typeface =
                FontUtils.getTypeFace(mContext.get(), FontUtils.FontType.DINCond_Bold)
        }
    }

    override fun onPkStart() {
        super.onPkStart()
        mIsRecordLastInfo = true
        // Snapshot taken before the fight, so the end animation can show which rank the user moved
        // from.
        mLastDivision = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lDivision
        mLastPhase = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lPhase
        MLog.info(TAG, "[dev_a][onPkStart] mLastDivision :$mLastDivision mLastPhase: $mLastPhase")
    }

    /**
     * The delay is posted on mHandler. startPlay reads whatever core values are current 3500 ms
     * after the PK ends.
     */
    override fun onPkEnd() {
        //段位动画
        mHandler.postDelayed(Runnable { startPlay() }, 3500)
    }

    private fun startPlay() {
        val resultType2 = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.effectTypeV2
        val mCurDivision = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lDivision
        val mCurPhase = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lPhase
        val mCurStar = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lHStar //当前星星

        // Only effect types 1 through 6 are shown. A value of 0 or 7 hides the root, stops any
        // running rank animation and skips the stars, but the stored values are still reset below.
        if (1 > resultType2 || 6 < resultType2) { //不合理区间不展示
            mRootView.visibility = View.INVISIBLE
            mRankResultAnimView?.stopAnim()
        } else {
            //设置使用部分记录数据
            val mLastDivision = if (mIsRecordLastInfo) mLastDivision else mCurDivision
            val mLastPhase = if (mIsRecordLastInfo) mLastPhase else mCurPhase

            MLog.info(
                TAG, "[dev_b][onPkEnd][在准备阶段记录段位] mIsRecordLastInfo: $mIsRecordLastInfo"
            )
            MLog.info(
                TAG,
                "[dev_b][onPkEnd][段位信息] mCurDivision :$mCurDivision mCurPhase: $mCurPhase"
            )
            MLog.info(
                TAG,
                "[dev_b][onPkEnd][段位信息] mLastDivision :$mLastDivision mLastPhase: $mLastPhase"
            )

            MLog.info(TAG, "[dev_c][onPkEnd][星星] currentStar :$mCurStar")

            // lHStar is parsed into an int here. A result of 0 or below shows no stars.
            showResultStar(StringUtils.safeParseInt(mCurStar))
            //显示段位变化
            showRankSvga(
                resultType2,
                mLastDivision,
                mLastPhase,
                mCurDivision,
                mCurPhase
            )
        }
        // Resetting here means a later end without a new start falls back to the current rank
        // values.
        mIsRecordLastInfo = false
        mLastDivision = 0
        mLastPhase = 0
    }

    //开始显示结果星星svga
    private fun showResultStar(starNum: Int) {
        // A star count of zero or below skips both the result and the upgrade star animations.
        if (0 >= starNum) {
            return
        }
        // Chain order: parse result_star.svga, set it and play it. Once it passes 90% progress,
        // parse upgrade_star.svga into the second view and play that. Each parse finishes in its
        // own callback, so every step waits on the one before.
        parserStarSvga("result_star.svga", starNum, mResultStar) {
            startResultStarAnim {
                parserStarSvga("upgrade_star.svga", starNum, mUpgradeStar) {
                    startUpgradeStarAnim()
                }
            }
        }
    }

    // 设置星级svga
    private fun setSVGAImageDrawable(
        vdeoEntity: SVGAVideoEntity,
        starNum: Int,
        svgaImageView: SVGAImageView?
    ) {
        // The count is drawn as text on the layer keyed "n3". For example, starNum 3 renders "x3"
        // in the white 26px paint.
        val svgaDynamicEntity = SVGADynamicEntity()
        mStarPaint?.let {
            svgaDynamicEntity.setDynamicText(
                "x${starNum}",
                it,
                "n3"
            )
        }
        svgaImageView?.setImageDrawable(SVGADrawable(vdeoEntity, svgaDynamicEntity))
    }

    // 解析星级svga
    private fun parserStarSvga(
        assertName: String,
        starNum: Int,
        svgaImageView: SVGAImageView?,
        onFinishRunnable: (() -> Unit)?
    ) {
        // If the weak context has been cleared, nothing is parsed and onFinishRunnable never runs,
        // so the rest of the chain is dropped.
        mContext.get()?.also {
            val svgaParser = SVGAParser(it)
            svgaParser.parse(assertName, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    setSVGAImageDrawable(videoItem, starNum, svgaImageView)
                    onFinishRunnable?.invoke()
                }

                // On a parse error the continuation is not invoked, so the upgrade star does not
                // follow.
                override fun onError() {
                    MLog.error(TAG, "[dev_c][parserStarSvga] error")
                }
            })
        }
    }

    //开始结果星星动画
    private fun startResultStarAnim(onFinishRunnable: (() -> Unit)?) {
        // onStep runs on every frame, so several frames can exceed 0.9. For example, steps at 0.92
        // and 0.96 would both qualify, and this flag makes the continuation run only once per
        // animation.
        var isInvoke = false
        mResultStar?.apply {
            // Stopping first makes a repeated call restart from the beginning with the new
            // callback in place.
            this.stopAnimation()
            callback = object : SVGACallbackAdapter() {
                override fun onStep(i: Int, v: Double) {
                    //星星出来百分之90之后，就直接开启升级动画
                    if (v > 0.9 && isInvoke.not()) {
                        onFinishRunnable?.invoke()
                        isInvoke = true
                    }
                }
            }
            startAnimation()
        }
    }

    //开始升级动画
    private fun startUpgradeStarAnim() {
        mUpgradeStar?.apply {
            this.stopAnimation()
            startAnimation()
        }
    }


    fun showRankSvga(
        effectType: Int,
        lastDivision: Int,
        lastPhase: Int,
        currentDivision: Int,
        currentPhase: Int
    ) {
        // Types 1 and 2 map to SUC, 3 and 4 to DOGFALL, and everything else to FAILED. Odd types
        // map to UP and even types to UNCHANGED. For example, 3 gives DOGFALL+UP and 6 gives
        // FAILED+UNCHANGED.
        val resultAction = when (effectType) {
            1, 2 -> RankResultAnimView.RESULT_ACTION_SUC

            3, 4 -> RankResultAnimView.RESULT_ACTION_DOGFALL

            else -> RankResultAnimView.RESULT_ACTION_FAILED
        }
        val upgradeAction = when (effectType) {
            1, 3, 5 -> RankResultAnimView.UPGRADE_ACTION_UP

            2, 4, 6 -> RankResultAnimView.UPGRADE_ACTION_UNCHANGED
            else -> RankResultAnimView.UPGRADE_ACTION_UNCHANGED
        }

        MLog.info(TAG, "[dev_a][showRankSvga]resultAction: $resultAction upgradeAction: $upgradeAction")

        // Root visibility follows this animation's lifecycle, shown on start and hidden on finish.
        // The displayed number is the core's lgrowthValue, read when the view asks for it.
        mRankResultAnimView?.startAnim(
            resultAction,
            upgradeAction,
            object : RankResultAnimAdapter() {
                override fun onStart() {
                    MLog.debug(TAG, "[dev_a][showRankSvga] anim start")
                    mRootView?.visibility = View.VISIBLE
                }

                override fun onFinished() {
                    MLog.debug(TAG, "[dev_a][showRankSvga] anim finished")
                    mRootView?.visibility = View.INVISIBLE
                }

                override fun onShowNum(): Long {
                    return ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lgrowthValue
                }

                // The result entity only shows the pre-PK rank: the division icon in "medal1" and
                // the phase numeral in "number".
                override fun onCreatedResultEntity(entity: SVGADynamicEntity?) {
                    entity?.also { dynamicEntity ->
                        getRankIconFromDivision(
                            lastDivision
                        )?.also { bitmap ->
                            dynamicEntity.setDynamicImage(bitmap, "medal1")
                        }
                        getRomaFromPhase(
                            lastPhase
                        )?.also { bitmap ->
                            dynamicEntity.setDynamicImage(bitmap, "number")
                        }
                    }
                }

                // The upgrade entity shows both ranks. The old ones go into "medal1" and "number",
                // the new ones into "medal2" and "number2".
                override fun onCreateUpgradeEntity(entity: SVGADynamicEntity?) {
                    entity?.also { dynamicEntity ->
                        getRankIconFromDivision(
                            lastDivision
                        )?.also { bitmap ->
                            dynamicEntity.setDynamicImage(bitmap, "medal1")
                        }
                        getRankIconFromDivision(
                            currentDivision
                        )?.also { bitmap ->
                            dynamicEntity.setDynamicImage(bitmap, "medal2")
                        }
                        getRomaFromPhase(
                            lastPhase
                        )?.also { bitmap ->
                            dynamicEntity.setDynamicImage(bitmap, "number")
                        }
                        getRomaFromPhase(
                            currentPhase
                        )?.also { bitmap ->
                            dynamicEntity.setDynamicImage(bitmap, "number2")
                        }
                    }
                }
            }
        )
    }

    /**
     * Maps a division to its icon. Normally divisions 0–6 pick channelpk_rank_icon_1 to _7, so 3
     * gives icon_4. When M_Two.isRevengeForPkBarInLeftSize() is true, the _sp set is used and
     * covers only 1–6, so division 0 gets the empty bitmap.
     */
    fun getRankIconFromDivision(division: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = if (!M_Two.isRevengeForPkBarInLeftSize()) {
                when (division) {
                    0 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_1
                    )
                    1 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_2
                    )
                    2 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_3
                    )
                    3 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_4
                    )
                    4 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_5
                    )
                    5 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_6
                    )
                    6 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_7
                    )
                    else -> {
                        createEmptyBitmap()
                    }
                }
            } else {
                when (division) {
                    1 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_2_sp
                    )
                    2 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_3_sp
                    )
                    3 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_4_sp
                    )
                    4 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_5_sp
                    )
                    5 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_6_sp
                    )
                    6 -> BitmapFactory.decodeResource(
                        resources,
                        R.drawable.channelpk_rank_icon_7_sp
                    )
                    else -> {
                        createEmptyBitmap()
                    }
                }
            }
        } catch (e: Exception) {
            // A failed decode is only logged, and the null check below supplies a placeholder.
            MLog.info(TAG, e.message)
        }
        // decodeResource can also return null. With this fallback the method always returns a
        // bitmap despite its nullable type.
        if (bitmap == null) {
            bitmap = createEmptyBitmap()
        }
        return bitmap
    }

    /**
     * Phases 1–4 map to channelpk_roma_1 to _4. Any other phase, including 0, gets the transparent
     * placeholder, so that numeral layer shows nothing.
     */
    fun getRomaFromPhase(phase: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = when (phase) {
                1 -> BitmapFactory.decodeResource(
                    resources,
                    R.drawable.channelpk_roma_1
                )
                2 -> BitmapFactory.decodeResource(
                    resources,
                    R.drawable.channelpk_roma_2
                )
                3 -> BitmapFactory.decodeResource(
                    resources,
                    R.drawable.channelpk_roma_3
                )
                4 -> BitmapFactory.decodeResource(
                    resources,
                    R.drawable.channelpk_roma_4
                )
                else -> {
                    createEmptyBitmap()
                }
            }
        } catch (e: Exception) {
            MLog.info(TAG, e.message)
        }
        // The same fallback as for division icons, so callers' ?.also blocks always set the layer.
        if (bitmap == null) {
            bitmap = createEmptyBitmap()
        }
        return bitmap
    }

    /**
     * Returns a 1×1 fully transparent bitmap. Placing it in a dynamic layer makes that layer draw
     * nothing visible.
     */
    private fun createEmptyBitmap(): Bitmap {
        val bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)
        bmp.eraseColor(Color.parseColor("#00000000"))
        return bmp
    }

    /**
     * Clears the stored pre-PK rank and stops the rank animation, so a later PK does not reuse
     * stale values.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLastPhase = 0
        mLastDivision = 0
        mIsRecordLastInfo = false
        mRankResultAnimView?.stopAnim()
    }
}
