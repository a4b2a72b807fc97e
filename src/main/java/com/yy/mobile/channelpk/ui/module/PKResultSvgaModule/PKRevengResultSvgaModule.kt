/*
 * Plays a one-shot SVGA result animation with a number overlay when a PK ends, but only for effect
 * types 7 to 10. onViewCreated hides the root and sets the player to play once and clear when
 * stopped. onPkEnd reads channelPkInfo from the core and either hides and stops or calls
 * showResultAnim. That method sets the number, maps the effect type to a predownload key, then
 * loads and parses the file through RxJava and starts playback. The number fades in at 30%
 * progress, and the root hides on finish or on error; one CompositeDisposable holds every load and
 * is cleared on each new play, on stop and on destroy.
 */
package com.yy.mobile.channelpk.ui.module.PKResultSvgaModule

import android.view.View
import androidx.core.view.ViewCompat
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.predownload.PreDownloadMgr
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.view.RankNumView
import com.yy.mobile.channelpk.ui.view.SVGACallbackAdapter
import com.yy.mobile.channelpk.utils.SvgaUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PKRevengResultSvgaModule : LayoutModule() {

    val TAG = "[11-欢乐斗-PKRevengResultSvgaModule]"

    private var mResultView: SVGAImageView? = null
    /**
     * Kept at alpha 0 until playback passes 30%.
     */
    internal var mRankNumView: RankNumView? = null// 数值

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onViewAttach(): Int {
        return R.id.module_pk_revenge_result_svga
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_revenge_result_svga
    }

    override fun onViewCreated(root: View?) {
        super.onViewCreated(root)
        // Starts hidden so nothing shows before a result animation plays.
        root?.setVisibility(View.INVISIBLE)
        mResultView = root?.findViewById<SVGAImageView>(R.id.result_view)?.apply {
            // A single loop lets playback end so onFinished can hide the root; clearsAfterStop
            // drops the last frame when stopped.
            loops = 1
            clearsAfterStop = true
        }
        mRankNumView = root?.findViewById(R.id.num_view)
    }

    override fun onPkEnd() {
        super.onPkEnd()
        val channelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        val channelPkInfo = channelPKCore.channelPkInfo
        // Any effectTypeV2 outside 7..10 (e.g. 3) hides the root and stops what was playing; 7, 8,
        // 9 or 10 plays the result.
        if (channelPkInfo.effectTypeV2 !in 7..10) {
            // 只播放攻防结果动效
            mRootView?.setVisibility(View.INVISIBLE)
            stopAnim()
        } else {
            showResultAnim()
        }
    }

    private fun showResultAnim() {
        MLog.info(TAG, "[jdoe][showResultAnim]")
        mRootView?.setVisibility(View.VISIBLE)
        // Drops any load still pending from an earlier play, so two callbacks cannot drive this
        // view at once.
        mCompositeDisposable.clear()
        mRankNumView?.let {
            // Cancels a fade that is still running and resets to transparent before the new value
            // is set.
            ViewCompat.animate(it).cancel()
            it.setAlpha(0f)
            val channelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
            val channelPkInfo = channelPKCore.channelPkInfo
            val growvalue: Long = channelPkInfo.lgrowthValue
            MLog.debug(TAG, "[jdoe][showResultAnim]growvalue $growvalue")
            it.setNum(growvalue)
        }
        mResultView?.let {
            it.stopAnimation()
            val channelPKCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
            val channelPkInfo = channelPKCore.channelPkInfo
            val effectTYpe: Int = channelPkInfo.effectTypeV2
            MLog.info(TAG, "[jdoe][showResultAnim]effectTypeV2 $effectTYpe")
            // Reached only with 7..10 from onPkEnd, so the key is never the empty default here.
            val key = getResultAnimKeyByEffectType(effectTYpe)
            // Fetch the predownloaded resource, switch to the main thread and parse it, then set
            // the drawable and callback before starting so the callback sees every step.
            mCompositeDisposable.add(PreDownloadMgr.get(key)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { t ->
                        return@flatMap SvgaUtils.parserSvgaFile(activity, t)
                    }
                    .subscribe({ videoItem: SVGAVideoEntity ->
                        it.setImageDrawable(SVGADrawable(videoItem))
                        it.setCallback(object : SVGACallbackAdapter() {

                            // Flag for each playback, so the fade starts once although onStep
                            // fires on every frame.
                            private var mIsStartAnim: Boolean = false

                            override fun onFinished() {
                                mRootView?.setVisibility(View.INVISIBLE)
                            }

                            override fun onStep(frame: Int, percentage: Double) {
                                // At 0.3 of the animation the number fades in; later frames do
                                // nothing.
                                if (percentage >= 0.3) {
                                    if (!mIsStartAnim) {
                                        mIsStartAnim = true
                                        ViewCompat.animate(mRankNumView!!).alpha(1f).start()
                                    }
                                }
                            }

                        })
                        it.startAnimation()
                    }, {
                        // error
                        mRootView?.setVisibility(View.INVISIBLE)
                        MLog.error(TAG, "[jdoe][showResultAnim]play anim error: $it")
                    }))
        }

    }

    private fun getResultAnimKeyByEffectType(effectTYpe: Int): String {
        // Any type outside 7..10 leaves the key empty.
        var destKey = ""
        when (effectTYpe) {
            7 -> {
                destKey = "mid_att_succ_key"
            }
            8 -> {
                destKey = "mid_att_failed_key"
            }
            9 -> {
                destKey = "mid_def_succ_key"
            }
            10 -> {
                destKey = "mid_def_failed_key"
            }
        }
        MLog.debug(TAG, "[jdoe][getResultAnimByEffectType] key $destKey")
        return destKey
    }

    /**
     * 停止动画，清空资源
     */
    private fun stopAnim() {
        // Resets the number to cleared and transparent, so the next play starts from alpha 0.
        mRankNumView?.let {
            ViewCompat.animate(it).cancel()
            it.setAlpha(0f)
            it.clearNum()
        }
        mResultView?.let {
            it.stopAnimation()
        }
        // Clearing stops a load in flight from starting playback after the stop.
        mCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps any subscription or animation from outliving the module.
        stopAnim()
    }

}
