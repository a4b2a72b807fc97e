/*
 * Moves a small icon along a fixed quadratic Bezier curve inside a RelativeLayout. The constructor
 * adds the hidden icon and sets the start, control and end points. startAnimation runs a
 * ValueAnimator whose BezierEvaluator turns the animation fraction into a point and writes it to
 * the icon's X and Y. Listeners show the icon when the run starts and hide it when it ends or is
 * cancelled. The animator is kept so that a restart or detaching from the window cancels the run
 * in progress.
 */
package com.yy.mobile.channelpk.ui.view

import android.animation.Animator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.yy.mobile.base.utils.DensityUtils
import com.yy.mobile.channelpk.R

class Bezier2Layout : RelativeLayout {
    val TAG = "[11-欢乐斗-Bezier2Layout]"
    private lateinit var imageView: ImageView //沿贝塞尔曲线运动的图标
    /**
     * Size of the moving icon, 51.5 by 25.5 dp.
     */
    private var layoutParams = RelativeLayout.LayoutParams(DensityUtils.dp2px(51.5f), DensityUtils.dp2px(25.5f))
    private var startPoint = Point(0, 0) //起点
    private var endPoint = Point(0, 0) // 终点
    private var controlPoint = Point(0, 0) //控制点
    /**
     * Updated on every animation frame with the last point evaluated.
     */
    private var currentPoint = Point(0, 0) //当前点
    private var valueAnimator: ValueAnimator? = null

    /**
     * 二阶贝塞尔曲线插值：B(t) = (1-t)²P0 + 2t(1-t)P1 + t²P2
     */
    open class BezierEvaluator(var controlPoint: Point) : TypeEvaluator<Point> {
        override fun evaluate(t: Float, startValue: Point, endValue: Point): Point {
            // Example in dp with start (0,0), control (-100,0), end (-180,14) at t=0.5: x = 0.25·0
            // + 0.5·(-100) + 0.25·(-180) = -95, and y = 0.25·14 = 3.5. toInt truncates toward
            // zero, and the real inputs are pixels.
            val x = ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x).toInt()
            val y = ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y).toInt()
            return Point(x, y)
        }
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        imageView = ImageView(context)
        imageView.setLayoutParams(layoutParams)
        imageView.setVisibility(INVISIBLE)
        imageView.setBackgroundResource(R.drawable.icon_callof)
        addView(imageView)
        initPoint()
    }

    /**
     * 初始化起点、终点和控制点位置（相对坐标）
     */
    fun initPoint() {
        startPoint = Point(0, 0)
        // The points feed setX and setY, so they are positions in the layout's own coordinates. A
        // negative x moves the icon left of the layout's left edge, giving a path 180 dp to the
        // left that ends 14 dp lower.
        endPoint = Point(-DensityUtils.dp2px(180f), DensityUtils.dp2px(14f))
        controlPoint = Point(-DensityUtils.dp2px(100f), 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops frame updates once the view leaves the window; the cancel callback also hides the
        // icon.
        valueAnimator?.cancel()
    }

    fun startAnimation() {
        // Only one animator drives the icon. Cancelling a run in progress hides the icon, and the
        // new run shows it again when it starts.
        valueAnimator?.cancel()
        // The evaluator holds the controlPoint object current at this call, so later calls to
        // initPoint do not change a run already started.
        val animator = ValueAnimator.ofObject(BezierEvaluator(controlPoint), startPoint, endPoint)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(it: ValueAnimator) {
                if (it.getAnimatedValue() != null) {
                    currentPoint = it.getAnimatedValue() as Point
                    imageView.setX(currentPoint.x.toFloat())
                    imageView.setY(currentPoint.y.toFloat())
                }
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                imageView.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
                imageView.visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animator?) {
                imageView.visibility = View.VISIBLE
            }

        })
        // The icon starts slowly and speeds up toward the end of the 500 ms run.
        animator.setInterpolator(AccelerateInterpolator())
        animator.setDuration(500)
        animator.start()
        // Kept so the next startAnimation or onDetachedFromWindow can cancel this run.
        valueAnimator = animator
    }
}
