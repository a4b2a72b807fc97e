/*
 * A frame-layout button for a call action that shows one of three images depending on its call
 * state and can play either a one-off pulse or a repeating bounce. setCallState picks the image
 * and rebinds the click callback, independently of the animations. startScaleAnim and
 * startShakingAnim both call stopAnim first, so only one animation runs at a time. The shaking
 * loop is driven by an Rx interval whose ticks each start a fresh AnimatorSet. Detaching from the
 * window stops all animation, and no animation starts while detached.
 */
package com.yy.mobile.channelpk.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.yy.mobile.channelpk.R
import com.yy.mobile.channelpk.utils.RxViewUtlis
import com.yy.mobile.memoryrecycle.views.YYFrameLayout
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.log.MLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CallOfAveButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): YYFrameLayout(context, attrs, defStyleAttr) {
    /**
     * The state values 0, 1 and 2 choose the button image in setCallState; any other value is
     * stored but leaves the current image unchanged.
     */
    companion object {
        @JvmStatic
        val STATE_REQ = 0
        @JvmStatic
        val STATE_CALL = 1
        @JvmStatic
        val STATE_RESPONED = 2
    }

    private val TAG = "[11-欢乐斗-CallOfAveButton]"
    private val DEFAULT_SHAKING_DURATION = 400L
    private val DEFAULT_WAITTING_DURATION = 600L
    private var mRoot: View? = null
    private var mCallBtn: ImageView? = null

    /**
     * Kept in step by the attach/detach callbacks; both animation starters return early while this
     * is false.
     */
    private var mAttach = false
    /**
     * Holds the most recently started animation so that stopAnim or the next shake round can
     * cancel it.
     */
    private var mAnimator: AnimatorSet? = null
    /**
     * Holds only the shaking interval subscription; stopAnim clears it but it stays reusable,
     * unlike dispose().
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from mCompositeDisposable, so stopAnim and detaching leave the click binding in
     * place.
     */
    private var mClickDisposable: Disposable? = null
    private var mCallState = STATE_REQ

    init {
        onInit()
    }

    private fun onInit() {
        mRoot = View.inflate(context, R.layout.layout_pk_ave_callbtn, this)
        mCallBtn = findViewById(R.id.btn)
        clipChildren = false
        clipToPadding = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttach = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAttach = false
        stopAnim()
    }

    fun setCallState(state: Int, onClickListener: (() -> Unit)? = null) {
        MLog.info(TAG, "[wangfei][setCallState][state:$state]")
        mCallState = state
        mCallBtn?.also {
            if (state == STATE_REQ) {
                it.setImageResource(R.drawable.icon_ave_req)
            } else if (state == STATE_CALL) {
                it.setImageResource(R.drawable.icon_ave_rsp)
            } else if (state == STATE_RESPONED) {
                it.setImageResource(R.drawable.icon_ave_finish)
            }
            // Disposing the old subscription first means only the listener from the latest call
            // fires, and repeated calls do not stack subscriptions.
            mClickDisposable?.dispose()
            mClickDisposable = RxViewUtlis.clicks(it, 500).subscribe({
                onClickListener?.invoke()
            }, {
                MLog.debug(TAG, "[wangfei][setCallState][clickErr:${it.message}]")
            })
        }
    }

    fun getCallState() = mCallState

    /**
     * Runs a single pulse from scale 1 to 1.2 and back to 1 on the inflated root, using the
     * animator's default duration.
     */
    fun startScaleAnim(
        finishedCallback: (() -> Unit)? = null
    ) {
        // This also ends any shaking loop, so a pulse interrupts the shake instead of mixing with
        // it.
        stopAnim()
        if (!mAttach) return
        mRoot?.also { root ->
            val animator2 = ValueAnimator.ofFloat(1f, 1.2f, 1f)
            animator2.addUpdateListener {
                if (it.animatedValue != null) {
                    root.scaleX = it.animatedValue as Float
                    root.scaleY = it.animatedValue as Float
                }
            }
            animator2.interpolator = LinearInterpolator()
            animator2.addListener(object : AnimatorListenerAdapter() {
                // Resets the scale so that a cancelled pulse does not leave the view enlarged.
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    root.scaleX = 1f
                    root.scaleY = 1f
                }

                // On Android a cancel is followed by onAnimationEnd, so finishedCallback also runs
                // when the pulse is cancelled.
                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeListener(this)
                    finishedCallback?.invoke()
                }
            })

            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(animator2)
            animatorSet.start()
            mAnimator = animatorSet
        }
    }

    /**
     * Safe to call when nothing is running, because both steps are no-ops on empty state.
     */
    fun stopAnim() {
        mAnimator?.cancel()
        mCompositeDisposable.clear()
    }

    /**
     * Period = 400 shake + 600 pause + 100 = 1100 ms; with an initial delay of 0, the first round
     * starts at once.
     */
    fun startShakingAnim() {
        MLog.debug(TAG, "[wangfei][startShakingAnim][start]")
        stopAnim()
        // Repeats one shake plus its pause, with a small gap between rounds
        mCompositeDisposable.add(
            Observable.interval(
                0, (DEFAULT_SHAKING_DURATION + DEFAULT_WAITTING_DURATION + 100), TimeUnit.MILLISECONDS
            ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                startShakingAnimInner()
            }, {
                MLog.error(TAG, "[wangfei][startShakingAnimError][error:${it.message}]")
            })
        )
    }

    /**
     * One round moves the view up by 5dp and bounces it back over 400 ms, then holds still for 600
     * ms, so each round lasts 1000 ms.
     */
    private fun startShakingAnimInner(
        finishedCallback: (() -> Unit)? = null,
        cancleCallback: (() -> Unit)? = null
    ) {
        MLog.debug(TAG, "[wangfei][startShakingAnimInner][start]")
        if (!mAttach) return
        mRoot?.also { root ->
            mAnimator?.cancel()

            // The negative start value moves the view upward, and BounceInterpolator makes it
            // settle back to 0 with bounces.
            val animator2 = ValueAnimator.ofFloat(-ResolutionUtils.convertDpToPixel(5f, context), 0f)
            animator2.addUpdateListener {
                if (it.animatedValue != null) {
                    root.translationY = it.animatedValue as Float
                }
            }
            animator2.duration = DEFAULT_SHAKING_DURATION

            animator2.interpolator = BounceInterpolator()
            animator2.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    root.translationY = 0f
                }

                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeListener(this)
                }
            })

            // A single-value animator changes nothing; it only adds a 600 ms pause after the
            // bounce within the sequence.
            val animator3 = ValueAnimator.ofFloat(0f)
            animator3.duration = 600

            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(animator2, animator3)

            // Both callbacks are null when called from startShakingAnim, so this listener only
            // logs there.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    animation?.removeListener(this)
                    cancleCallback?.invoke()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeListener(this)
                    finishedCallback?.invoke()
                    MLog.debug(TAG, "[wangfei][startShakingAnimInner][end]")
                }
            })

            animatorSet.start()
            mAnimator = animatorSet
        }
    }
}
