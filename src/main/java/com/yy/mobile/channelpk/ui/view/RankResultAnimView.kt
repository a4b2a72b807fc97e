/*
 * Plays a one-shot end-of-rank effect built from two SVGA clips, a result clip and an upgrade
 * clip, with a number view on top. A caller passes result and upgrade action codes and an adapter
 * to startAnim. If the view is attached, the clip file for each code is fetched through
 * PreDownloadMgr by a key chosen from those codes and then parsed. Once both are ready they are
 * bound to the two image views, using dynamic entities the adapter fills in. Both clips then start
 * together: the number fades in once the upgrade clip passes 30 percent and is hidden when that
 * clip finishes, with the adapter told at start and finish. Detaching or a new start stops
 * everything and drops pending loads through one shared CompositeDisposable.
 */
package com.yy.mobile.channelpk.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.view.ViewCompat

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.predownload.PreDownloadMgr
import com.yy.mobile.channelpk.utils.SvgaUtils
import com.yy.mobile.memoryrecycle.views.YYFrameLayout
import com.yy.mobile.util.log.MLog

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

/**
 *
 * 中顶部，排位结束动效View
 *
 */
class RankResultAnimView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    YYFrameLayout(context, attrs, defStyleAttr) {

    val TAG = "[11-欢乐斗-RankResultAnimView]"


    private var mUpgradView: SVGAImageView? = null
    private var mResultView: SVGAImageView? = null
    internal var mNumView: RankNumView? = null
    /**
     * Gates startAnim: a call made while detached only stores its arguments, and
     * onAttachedToWindow does not replay it.
     */
    private var mIsAttached = false

    /**
     * Defaults until startAnim sets them; together they choose the preload keys in
     * getUpdateAnimKey and getResultAnimKey.
     */
    private var mCurResultAction = RESULT_ACTION_FAILED
    private var mCurUpgradeAction = UPGRADE_ACTION_UP

    internal var mAdapter: RankResultAnimAdapter? = null

    /**
     * Holds the in-flight download-and-parse chain so stopAnim can drop it; clear() leaves the
     * container usable for later starts.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Runs from the init block after inflation, since the lookups need the inflated children; both
     * clips play once and clear their frame when stopped.
     */
    private fun init() {
        mUpgradView = findViewById<SVGAImageView>(R.id.upgrade_view).apply {
            loops = 1
            clearsAfterStop = true
        }
        mResultView = findViewById<SVGAImageView>(R.id.result_view).apply {
            loops = 1
            clearsAfterStop = true
        }
        mNumView = findViewById<RankNumView>(R.id.num_view)
    }

    init {
        // Must come before init(), otherwise the child lookups find nothing to bind.
        View.inflate(context, R.layout.layout_rank_result, this)
        init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsAttached = false
        // Cancels pending loads so a parse that finishes later cannot start clips on a detached
        // view.
        stopAnim()
    }

    fun startAnim(resultAction: Int, upgradeAction: Int, adapter: RankResultAnimAdapter?) {
        mCurResultAction = resultAction
        mCurUpgradeAction = upgradeAction
        mAdapter = adapter

        if (mIsAttached) {
            startAnimInner()
        }
    }

    /**
     * Returns to the idle state: both clips halted, the number hidden and cleared with any fade
     * cancelled, and pending loads disposed.
     */
    fun stopAnim() {
        mUpgradView?.stopAnimation()
        mResultView?.stopAnimation()
        mNumView?.run {
            alpha = 0f
            clearNum()
            ViewCompat.animate(this).cancel()
        }

        mCompositeDisposable.clear()
    }

    private fun startAnimInner() {
        // Stopping first drops an older load, so it cannot start clips with stale arguments after
        // the new ones are set.
        stopAnim()

        // Runs only after both files are parsed and bound; the result and upgrade clips start in
        // the same main-thread pass.
        parserSvga {
            mAdapter?.onStart()
            startResultAnim()
            startUpgradeAnim(onNumStartRunnable = {
                ViewCompat.animate(mNumView!!).alpha(1f).start()
            }, onFinishRunnable = {
                mNumView?.run {
                    ViewCompat.animate(this).cancel()
                    alpha = 0f
                    clearNum()
                }

                mAdapter?.onFinished()
            })
        }

        // The number is set at once but kept at alpha 0 while parsing is pending, so it is ready
        // when the fade-in fires.
        mNumView?.run {
            alpha = 0f
            mAdapter?.run {
                setNum(onShowNum())
            }
        }
    }

    /**
     * 预加载svga文件，并解析
     */
    private fun parserSvga(onFinishRunnable: (() -> Unit)? = null) {
        // zip waits for both chains; if either errors, the combiner never runs, no clip plays and
        // only the error is logged.
        mCompositeDisposable.add(
            Maybe.zip(PreDownloadMgr.get(getUpdateAnimKey())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { file -> SvgaUtils.parserSvgaFile(context, file) },
                PreDownloadMgr.get(getResultAnimKey()).observeOn(AndroidSchedulers.mainThread())
                    .flatMap { file -> SvgaUtils.parserSvgaFile(context, file) },
                BiFunction<SVGAVideoEntity, SVGAVideoEntity, Boolean> { upgradeVideoItem, resultVideoItem ->
                    val upgradeEntity = SVGADynamicEntity()
                    val resultEntity = SVGADynamicEntity()

                    // The adapter fills the fresh entities before the drawables are built, so its
                    // dynamic content is in place when playback starts.
                    mAdapter?.run {
                        onCreateUpgradeEntity(upgradeEntity)
                        onCreatedResultEntity(resultEntity)
                    }

                    mUpgradView?.setImageDrawable(
                        SVGADrawable(
                            upgradeVideoItem,
                            upgradeEntity
                        )
                    )
                    mResultView?.setImageDrawable(
                        SVGADrawable(
                            resultVideoItem,
                            resultEntity
                        )
                    )

                    // The value itself is unused; success only signals that both drawables are
                    // bound.
                    true
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "parser succ")
                    // Invoked on the main thread, where the clips are started.
                    onFinishRunnable?.invoke()
                }) {
                    MLog.error(TAG, "parser error : ${it.message}")
                })
    }

    /**
     * 开始升级动画
     * @param onNumStartRunnable 升级动画播放到30%时的回调
     * @param onFinishRunnable 升级完成时的回调
     */
    private fun startUpgradeAnim(
        onNumStartRunnable: (() -> Unit)? = null,
        onFinishRunnable: (() -> Unit)? = null
    ) {
        mUpgradView?.run {
            stopAnimation()
            callback = object : SVGACallbackAdapter() {
                private var mIsStartAnim = false
                override fun onFinished() {
                    MLog.debug(TAG, "upgrade onFinished")
                    mIsStartAnim = false
                    // Only the upgrade clip's end hides the number and notifies the adapter; the
                    // result clip's end does neither.
                    onFinishRunnable?.invoke()
                }

                override fun onStep(frame: Int, percentage: Double) {
                    // onStep fires for each frame, so the flag makes the number callback run once
                    // per play, at the first step whose progress reaches 0.3.
                    if (percentage >= 0.3 && !mIsStartAnim) {
                        mIsStartAnim = true
                        onNumStartRunnable?.invoke()
                    }
                }
            }
            startAnimation()
        }
    }

    /**
     * 结果动画
     * @param onFinishRunnable 结束时的回调
     */
    private fun startResultAnim(onFinishRunnable: (() -> Unit)? = null) {
        mResultView?.run {
            stopAnimation()
            callback = object : SVGACallbackAdapter() {
                override fun onFinished() {
                    MLog.debug(TAG, "resultAnim onFinished")
                    onFinishRunnable?.invoke()
                }
            }
            startAnimation()
        }
    }

    /**
     * 获取升级动画svga的预下载key
     */
    private fun getUpdateAnimKey(): String {
        var url = ""

        // Any result with UNCHANGED maps to the no-upgrade clip; with UP, success and draw share
        // one clip and failure has its own. For example, result 0x02 with upgrade 0x00 gives
        // "mid_succ_and_upgrade_key". Codes outside these constants leave the key as the empty
        // string.
        if ((mCurResultAction == RESULT_ACTION_SUC) && (mCurUpgradeAction == UPGRADE_ACTION_UP)) {
            url = "mid_succ_and_upgrade_key"
        } else if ((mCurResultAction == RESULT_ACTION_SUC) && (mCurUpgradeAction == UPGRADE_ACTION_UNCHANGED)) {
            url = "mid_no_upgrade_key"
        } else if ((mCurResultAction == RESULT_ACTION_DOGFALL) && (mCurUpgradeAction == UPGRADE_ACTION_UP)) {
            url = "mid_succ_and_upgrade_key"
        } else if ((mCurResultAction == RESULT_ACTION_DOGFALL) && (mCurUpgradeAction == UPGRADE_ACTION_UNCHANGED)) {
            url = "mid_no_upgrade_key"
        } else if ((mCurResultAction == RESULT_ACTION_FAILED) && (mCurUpgradeAction == UPGRADE_ACTION_UP)) {
            url = "mid_failed_and_upgrade_key"
        } else if ((mCurResultAction == RESULT_ACTION_FAILED) && (mCurUpgradeAction == UPGRADE_ACTION_UNCHANGED)) {
            url = "mid_no_upgrade_key"
        }
        MLog.info(TAG, "[tmk][getUpdateAnimUrl][升级动效] url：$url")
        return url
    }

    /**
     * 获取结果动画svga的预下载key
     */
    private fun getResultAnimKey(): String {
        var url = ""
        // A draw reuses the success clip.
        if (mCurResultAction == RESULT_ACTION_SUC || mCurResultAction == RESULT_ACTION_DOGFALL) {
            url = "mid_rank_succ_key"
        } else if (mCurResultAction == RESULT_ACTION_FAILED) {
            url = "mid_rank_failed_key"
        }
        MLog.info(TAG, "[tmk][getResultAnimUrl][结果动效] url：$url")
        return url
    }

    companion object {
        /**
         * Result codes and upgrade codes are compared against separate fields, so sharing values
         * such as 0x00 causes no clash.
         */
        val RESULT_ACTION_SUC = 0x00
        val RESULT_ACTION_FAILED = 0x01
        val RESULT_ACTION_DOGFALL = 0x02

        val UPGRADE_ACTION_UP = 0x00
        val UPGRADE_ACTION_UNCHANGED = 0x01
    }
}
