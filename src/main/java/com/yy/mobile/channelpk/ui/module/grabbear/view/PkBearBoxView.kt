/*
 * Animates a pile of small icons that fall under gravity and settle in alternating rows of three
 * and two inside the view's bounds. setSize and addSize set a target count and start a background
 * RenderThread. Every 30 ms that thread trims or adds items, advances each item's fall, runs a
 * row-by-row pass that snaps items into row slots, and posts an invalidate. onDraw paints every
 * item with one cached, scaled bitmap. The item list is shared between the render thread and the
 * UI thread, and the thread's loop ends once nothing reports motion and the item count matches the
 * target.
 */
package com.yy.mobile.channelpk.ui.module.grabbear.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.yy.mobile.channelpk.R
import com.yy.mobile.util.log.MLog
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

private const val TAG = "PkBearBoxView"

class PkBearBoxView : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint!!.color = Color.WHITE
        // Reads the radius (default 10 px) and icon resource; the TypedArray is recycled right
        // after the values are copied out.
        context.obtainStyledAttributes(attrs, R.styleable.PkBearBoxView)
                .apply {
                    itemRadius = getDimensionPixelOffset(R.styleable.PkBearBoxView_pkBearItemRadius, 10)
                    itemIconRs = getResourceId(R.styleable.PkBearBoxView_pkBearItemSrc, R.drawable.pk_grabbear_sheep_icon)
                }
                .recycle()
    }

    private var paint: Paint? = null
    private var itemRadius = 10
    private var itemIconRs = R.drawable.pk_grabbear_sheep_icon
    /**
     * Target number of items, written under the view's lock in setSize and read by the render
     * thread on every tick.
     */
    private var itemSize = 0 // 抓起来的小盒子数量
    // 小盒子
    private class BearItem(val boxSize: Point, val radius: Int, startX: Float, startY: Float) {
        private val center = PointF()
        /**
         * Reset to true while the item is above its row and set to false once fakeCollision
         * assigns it a slot.
         */
        var isSport = true // 是否处于运动状态
        private var vx = 0f
        private var vy = 0f
        /**
         * Ticks since falling began, used as the time value in the per-tick distance formula.
         */
        private var freeFallTime = 0 // 自由落体 时间
        private var gravity = 1f // 重力加速度
        /**
         * Tilt in degrees chosen on the first settle; null means the icon is drawn upright.
         */
        private var rotate: Float? = null

        init {
            center.x = startX
            center.y = startY
        }

        // 绘制小盒子
        fun draw(canvas: Canvas, paint: Paint?, bitmap: Bitmap) {
            // The canvas is rotated about the center, drawn with the bitmap's top-left at center
            // minus radius, then rotated back so the next item is unaffected.
            if (paint == null) return
            rotate?.let {
                canvas.rotate(it, center.x, center.y)
                canvas.drawBitmap(bitmap, center.x - radius, center.y - radius, paint)
                canvas.rotate(it * -1, center.x, center.y)
            } ?: run {
                canvas.drawBitmap(bitmap, center.x - radius, center.y - radius, paint)
            }
        }

        // 检测重力
        fun checkGravity() {
            if (!isSport || vx > 0) return
            // The distance covered this tick is g*(t²−(t−1)²)/2; with g=1 the item moves 0.5, 1.5,
            // 2.5 px on ticks 1, 2, 3.
            val lastFallTime = freeFallTime++
            val distance = gravity * (freeFallTime * freeFallTime - lastFallTime * lastFallTime) / 2
            vy = gravity * freeFallTime
            center.y += distance
            // Clamps the center so the icon's bottom edge never goes below the container floor.
            if (center.y + radius > boxSize.y) center.y = (boxSize.y - radius).toFloat()
        }

        /**
         * 模拟碰撞以使自由落体小盒子达到等效与碰撞的效果
         * 因本需求中只要求横向排列的 等宽的 小盒子 之间产生碰撞，所以模拟碰撞只模拟出类似的等效效果即可
         */
        fun fakeCollision(currentRow: Int, holdPoints: Array<PointF?>, lastRowHoldPoints: MutableList<PointF?>,
                          random: Random) {
            // Resting center height of a flat row; with height 300 and radius 10, row 1 gives 290
            // and row 2 gives 270.
            val currentRowY = boxSize.y - (currentRow * 2 - 1) * radius // 对应行底境Y坐标值
            if (center.y < currentRowY) { // 因为还没落到对应行 所以它还需要落呀落
                isSport = true
                return
            }
            // Here the item claims no slot and is not marked at rest.
            if (boxSize.x < radius * 3) return // 容器宽度小于三倍半径时，不需要处理碰撞
            // Even rows take two items and odd rows take three, so each row sits in the gaps of
            // the row below.
            val columnIndex = if (currentRow % 2 == 0) { // 第偶数行 可以摆放2个盒子 处理横向碰撞
                val index = check2ColumnXPos(holdPoints, random)
                center.y = check2ColumnYPos(lastRowHoldPoints, currentRowY.toFloat(), center.x, index)
                index
            } else { // 第奇数行 可以摆放3个盒子 处理横向碰撞
                val index = check3ColumnXPos(holdPoints, random)
                center.y = check3ColumnYPos(lastRowHoldPoints, currentRowY.toFloat(), center.x, index)
                index
            }
            // Records the slot so later items in the same row pick another column.
            if (columnIndex >= 0 && columnIndex < holdPoints.size) holdPoints[columnIndex] = PointF(center.x, center.y)
            // fakeCollision runs on every tick, so the tilt is picked only once to keep it stable;
            // its range is -45 to 44 degrees.
            rotate ?: run { rotate = (random.nextInt(90) - 45).toFloat() }
            isSport = false
        }

        private fun check2ColumnXPos(holdPoints: Array<PointF?>, random: Random): Int {
            val itemWidth = boxSize.x / 2f // 单个盒子占用的宽度
            // Slot 1 is used whenever slot 0 is held; otherwise slot 0 if slot 1 is held,
            // otherwise the half that contains x.
            val index = if (holdPoints[0] != null) 1 else if (holdPoints[1] != null) 0 else if (center.x <= itemWidth) 0 else 1
            // With width 300 and radius 10, the offset is 32, giving an x range of 42..140 for
            // slot 0 and 160..258 for slot 1.
            val limitXOffset = (itemWidth / 2 - radius) / 2 // 向两端偏移一部 可以保证公平性
            var limitX1 = (index * itemWidth + radius).toInt()
            if (index == 0) limitX1 += limitXOffset.toInt()
            var limitX2 = ((index + 1) * itemWidth - radius).toInt()
            if (index == 1) limitX2 -= limitXOffset.toInt()
            // maxOf keeps the nextInt bound positive when the range collapses.
            if (center.x < limitX1 || center.x > limitX2) center.x = (limitX1 + random.nextInt(maxOf(1, limitX2 - limitX1))).toFloat()
            return index
        }

        private fun check2ColumnYPos(lastRowHoldPoints: MutableList<PointF?>, rowY: Float, selfX: Float, columnIndex: Int): Float {
            // Each two-slot slot rests between two items of the three-slot row below; slot 0 uses
            // below slots 0 and 1, and slot 1 uses below slots 1 and 2.
            if (lastRowHoldPoints.size < 3) return rowY
            return if (columnIndex == 0) {
                getYPosInCenter(lastRowHoldPoints[0], lastRowHoldPoints[1], rowY, selfX)
            } else {
                getYPosInCenter(lastRowHoldPoints[1], lastRowHoldPoints[2], rowY, selfX)
            }
        }

        // 在位于中间列时 需要考虑左右两颗盒子的位置 得出受限制后的最终落点
        private fun getYPosInCenter(leftPoint: PointF?, rightPoint: PointF?, rowY: Float, xPos: Float): Float {
            if (leftPoint == null || rightPoint == null) return rowY
            // Touching circles have centers 2r apart, so the vertical gap is sqrt((2r)²−dx²); with
            // r=10 and dx=12 that is 16 px above the neighbour.
            val leftYSquare = ((radius * 2).toDouble().pow(2) - (xPos - (leftPoint.x)).toDouble().pow(2)) // 目标点 与左侧盒子的高度差值的平方
            val rightYSquare = ((radius * 2).toDouble().pow(2) - ((rightPoint.x) - xPos).toDouble().pow(2)) // 目标点 与右侧盒子的高度差值的平方
            if (leftYSquare < 0 && rightYSquare < 0) return rowY
            // A larger squared gap means a horizontally closer neighbour, and that neighbour
            // decides the height.
            return if (leftYSquare > rightYSquare) {
                (leftPoint.y) - sqrt(leftYSquare).toFloat()
            } else {
                (rightPoint.y) - sqrt(rightYSquare).toFloat()
            }
        }

        private fun check3ColumnXPos(holdPoints: Array<PointF?>, random: Random): Int {
            val itemWidth = boxSize.x / 3f // 单个盒子占用的宽度
            var index = -1 // 标记受到当前中点的盒子列数
            // Among the free slots, picks the one whose center (i+0.5)*itemWidth is nearest x;
            // with width 300 the slot centers are 50, 150 and 250.
            holdPoints.forEachIndexed { i, pointF ->
                if (pointF == null) { // 对应列落点为空
                    if (index < 0) index = i // 当前还没有标记位于的列 那么可以将该列的值设置为已标记列表
                    else { // 判断哪一列更贴近 当前点的列
                        val newDis = abs((i + 0.5f) * itemWidth - center.x)
                        val oldDis = abs((index + 0.5f) * itemWidth - center.x)
                        if (newDis < oldDis) index = i
                    }
                }
            }
            // When all three slots are held, the item takes the third that contains x.
            if (index < 0) index = if (center.x <= itemWidth) 0 else if (center.x <= itemWidth * 2) 1 else 2 // 兜底逻辑 靠近哪边就是哪边
            val limitX1 = (index * itemWidth + radius).toInt()
            val limitX2 = ((index + 1) * itemWidth - radius).toInt()
            if (center.x < limitX1 || center.x > limitX2) center.x = (limitX1 + random.nextInt(maxOf(1, limitX2 - limitX1))).toFloat()
            return index
        }

        private fun check3ColumnYPos(lastRowHoldPoints: MutableList<PointF?>, rowY: Float, selfX: Float, columnIndex: Int): Float {
            // For row 1 the list is empty, so the item rests at the flat floor height; the outer
            // slots lean on one item below and the middle slot on two.
            if (lastRowHoldPoints.size < 2) return rowY
            return when (columnIndex) {
                0 -> getYPosAtBorder(lastRowHoldPoints[0], rowY, selfX)
                1 -> getYPosInCenter(lastRowHoldPoints[0], lastRowHoldPoints[1], rowY, selfX)
                else -> getYPosAtBorder(lastRowHoldPoints[1], rowY, selfX)
            }
        }

        private fun getYPosAtBorder(targetPointF: PointF?, rowY: Float, xPos: Float): Float {
            if (targetPointF == null) return rowY
            val disSquare = ((radius * 2).toDouble().pow(2) - (xPos - (targetPointF.x)).toDouble().pow(2)) // 目标点 与目标盒子的高度差值的平方
            return (targetPointF.y) - sqrt(disSquare).toFloat()
        }
    }

    /**
     * Copy-on-write lets onDraw iterate while the render thread adds or removes items, at the cost
     * of a copy per change.
     */
    private val items = CopyOnWriteArrayList<BearItem>()

    private var renderThread: RenderThread? = null

    // 增加小盒子数量
    fun addSize(size: Int) = setSize(itemSize + size)

    // 设置小盒子数量
    @Synchronized
    fun setSize(size: Int) {
        itemSize = size
        // A thread that is still running only picks up the new itemSize on its next tick; a new
        // thread is started only when none exists or the old one has stopped.
        if (renderThread == null || renderThread!!.isInterrupted || !renderThread!!.running) {
            renderThread?.release()
            renderThread = RenderThread(TAG, this)
            renderThread!!.start()
        }
    }

    // 盒子渲染线程
    private class RenderThread(name: String, var view: PkBearBoxView?) : Thread(name) {
        /**
         * A 30 ms sleep caps the loop at roughly 33 ticks per second.
         */
        private val sleepTime = 30L // 用来控制整体效率 需要找到低耗且运行速度还能接受的渲染频率值
        var running = true
        private val random = Random()

        override fun run() {
            super.run()
            view?.run {
                // The first item appears after 4 ticks, and each later one after 5 more.
                var delayCounter = 4 // 用来控制渲染小盒子的延迟计数
                // Blocks until the view has a non-zero size; the size is then fixed for the
                // thread's lifetime.
                val boxSize = getBoxSize()
                try {
                    while (running) {
                        val size = if (itemSize < 0) {
                            0
                        } else {
                            itemSize
                        }
                        if (size < items.size) {
                            // Extra items are removed from the end, newest first.
                            while (items.size > size) {
                                items.removeAt(items.size - 1)
                            }
                        }
                        if (delayCounter == 0 && items.size < size) { // 小盒子渲染延迟处理
                            delayCounter = 5
                            // The new item starts with x in [radius, width−radius) and its center
                            // one radius above the top edge.
                            items.add(BearItem(boxSize, itemRadius,
                                    (random.nextInt(boxSize.x - itemRadius * 2) + itemRadius).toFloat(), -itemRadius.toFloat()))
                        }
                        // Because of ||, parseCollision is skipped on ticks where computeGravity
                        // returns true.
                        val hasStop = (computeGravity() || parseCollision()) && itemSize == items.size
                        postInvalidate()
                        sleep(sleepTime)
                        delayCounter--
                        synchronized(this) { running = !hasStop || itemSize != items.size }
                    }
                } catch (e: Exception) {
                    // An interrupt from release surfaces here through sleep and ends the loop.
                    MLog.error(TAG, "renderThread error", e)
                }
            }
        }

        // 获取容器大小，注意：容器可能尚未初始化完成。所以需要间隔一定时常再尝试获取
        private fun getBoxSize(sleepTime: Long = 60): Point {
            view?.run {
                var width = this.width
                var height = this.height
                var time = sleepTime
                try {
                    while (width == 0 || height == 0) {
                        // Backoff sleeps 120, 240 … 3840 ms, then wraps to 60 after the doubled
                        // value passes 5000.
                        time *= 2
                        if (time > 5000) time = sleepTime
                        sleep(time)
                        width = this.width
                        height = this.height
                    }
                } catch (e: Exception) {
                    MLog.error(TAG, "getBoxSize error", e)
                }
                return Point(width, height) // 此时可能view已经被release了
            } ?: run { return Point() }
        }

        // 检测小盒子列表中是否具有运动中的小盒子 存在则返回false要求继续渲染控制，否则返回true。意味着重力驱动已完成，可使用减少渲染频率
        private fun computeGravity(): Boolean {
            // Applies one gravity step to every item and returns true only if none is still
            // moving.
            var nextState = true
            view?.run {
                items.forEach {
                    it.checkGravity()
                    if (it.isSport) nextState = false
                }
            }
            return nextState
        }

        /**
         * 由地面开始逐行模拟碰撞，奇数行最多3个盒子，偶数行最多2个盒子
         * 所有小盒子都已静止时返回true
         */
        private fun parseCollision(): Boolean {
            // Slots are rebuilt from scratch each call, and items claim them in list order, so the
            // oldest items fill the lowest rows.
            var nextState = true
            var currentRow = 1
            val holdPoints = arrayOfNulls<PointF>(3) // 当前逐行已落点位置，最多对应3盒子持有位置
            val lastRowHoldPoints = ArrayList<PointF?>() // 上一行已落点位置，用来计算下一个点
            view?.items?.forEach {
                it.fakeCollision(currentRow, holdPoints, lastRowHoldPoints, random)
                val isRowEnd = if (currentRow % 2 == 0) {
                    // Even rows fill with slots 0 and 1 and leave slot 2 null, so the next odd row
                    // reads only entries 0 and 1.
                    holdPoints.size >= 2 && holdPoints[0] != null && holdPoints[1] != null
                } else {
                    var isEnd = true
                    holdPoints.forEach { if (it == null) isEnd = false }
                    isEnd
                }
                if (isRowEnd) {
                    currentRow++
                    lastRowHoldPoints.clear()
                    // Moves the full row into lastRowHoldPoints and empties holdPoints for the
                    // next row.
                    holdPoints.forEachIndexed { index, pointF ->
                        lastRowHoldPoints.add(pointF)
                        holdPoints[index] = null
                    }
                }
                if (it.isSport) nextState = false
            }
            return nextState
        }

        fun release() {
            // Interrupt wakes the thread from sleep; clearing view drops the reference to the
            // view.
            interrupt()
            view = null
        }
    }

    // 缓存按 itemRadius 缩放后的小盒子图标
    private var bearBitmap: Bitmap? = null
    private fun getBearBitmap(): Bitmap {
        // Decoded once and scaled to itemRadius*2 square; a 120x80 source with radius 10 scales by
        // 0.167 and 0.25 to 20x20.
        if (bearBitmap == null) BitmapFactory.decodeResource(resources, itemIconRs).run {
            // 为了避免无法取巧仅通过分辨率来适配各种UI绘制问题只能按业务需求
            // 将小盒子绘制成一个直径为 itemRadius * 2 的圆图
            var scaleX = itemRadius * 2f / width
            var scaleY = itemRadius * 2f / height
            bearBitmap = Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postScale(scaleX, scaleY) }, true)
        }
        return bearBitmap!!
    }

    // 绘制所有小盒子
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            if (items.isNotEmpty()) {
                // The bitmap is created only when there is something to draw.
                val bitmap = getBearBitmap()
                items.forEach { it.draw(this, paint, bitmap) }
            }
        }
    }

    // 避免View在被关闭时其它代码仍在访问导致NPE的问题。将一些资源释放
    override fun onDetachedFromWindow() {
        // Clearing the cached bitmap means a later draw decodes it again.
        bearBitmap = null
        renderThread?.release()
        renderThread = null
        super.onDetachedFromWindow()
    }
}
