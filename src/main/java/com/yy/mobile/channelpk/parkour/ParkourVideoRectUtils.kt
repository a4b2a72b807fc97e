/*
 * Computes four small video cells in a 2x2 grid, centered inside a region as wide as the screen
 * and 4:3 in height. All sizes are fixed once in the object initializer from the screen width. The
 * three getters return the cells as VideoRect values without a top margin, as RectF values shifted
 * down by ParkourPkContract.videoMarginTopPx, and the grid's outer bounds as one Rect that
 * includes that margin.
 */
package com.yy.mobile.channelpk.parkour

import android.graphics.Rect
import android.graphics.RectF

import com.yy.mobile.liveapi.parkourpk.ParkourPkContract
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog

import java.util.ArrayList

object ParkourVideoRectUtils {
    const private val TAG = "ParkourVideoRectUtils"
    /**
     * Each small cell is this fraction of the full width and height, so two cells side by side
     * fill about 65% and leave equal tracks on both sides.
     */
    const private val SCALE = 0.3261f
    const private val VIDEO_COUNT = 4
    private val mVideoWidth: Int
    val mVideoHeight: Int
    private val mSmallVideoWidth: Float
    private val mSmallVideoHeight: Float
    private val mTrackWidth: Float
    private val mTrackHeight: Float

    init {
        mVideoWidth = ScreenUtil.getInstance().widthPixels
        // Integer division runs first: a width of 1080 gives 270 * 3 = 810, and a width of 1081
        // also gives 810.
        mVideoHeight = mVideoWidth / 4 * 3
        mSmallVideoWidth = ScreenUtil.getInstance().widthPixels
            .times(SCALE)
        mSmallVideoHeight = mVideoHeight.times(SCALE)
        // Tracks are the margins left on each side of the two-cell row and column. At width 1080,
        // a cell is 352.188 x 264.141 and a track is 187.812 x 140.859.
        mTrackWidth = (mVideoWidth - 2 * mSmallVideoWidth) / 2f
        mTrackHeight = (mVideoHeight - 2 * mSmallVideoHeight) / 2f
    }

    /**
     * Cells come back in index order, and each one carries its index.
     */
    fun getVideoRectArray(): Array<VideoRect> {
        val videoRectList = ArrayList<VideoRect>()
        for (index in 0 until VIDEO_COUNT) {
            val videoRect = VideoRect()
            videoRect.index = index
            // Indices 0 and 1 form the top row and 2 and 3 the bottom row; each float is truncated
            // before adding, so at width 1080 index 1 has left = 187 + 352 = 539.
            if (index <= 1) {
                videoRect.left = mTrackWidth.toInt() + index.times(mSmallVideoWidth.toInt())
                videoRect.top = mTrackHeight.toInt()
            } else {
                videoRect.left = mTrackWidth.toInt() + (index - 2).times(mSmallVideoWidth.toInt())
                videoRect.top =
                    mTrackHeight.toInt() + mSmallVideoHeight.toInt()
            }
            videoRect.width = mSmallVideoWidth.toInt()
            videoRect.height = mSmallVideoHeight.toInt()
            videoRectList.add(videoRect)
        }

        return videoRectList.toTypedArray()
    }

    fun getVideoRectFList(): ArrayList<RectF> {
        val videoRectList = ArrayList<RectF>()
        for (index in 0 until VIDEO_COUNT) {
            val rectF = RectF()
            if (index <= 1) {
                rectF.left = mTrackWidth + index.times(mSmallVideoWidth)
                // Unlike getVideoRectArray, these rects keep float precision and add the top
                // margin.
                rectF.top = mTrackHeight + ParkourPkContract.videoMarginTopPx
            } else {
                rectF.left = mTrackWidth + (index - 2) * mSmallVideoWidth
                rectF.top = mTrackHeight + mSmallVideoHeight + ParkourPkContract.videoMarginTopPx
            }
            rectF.right = rectF.left + mSmallVideoWidth
            rectF.bottom = rectF.top + mSmallVideoHeight
            videoRectList.add(rectF)
        }
        return videoRectList
    }

    fun getVideoRect(): Rect {
        val left = mTrackWidth.toInt()
        val top = mTrackHeight.toInt() + ParkourPkContract.videoMarginTopPx
        // Spans both columns and both rows using the truncated integer sizes; at width 1080 this
        // gives right = 187 + 704 = 891.
        val right = left + 2 * mSmallVideoWidth.toInt()
        val bottom = top + 2 * mSmallVideoHeight.toInt()
        MLog.info(
            TAG,
            "getVideoRect left = $left top = $top right = $right bottom = $bottom"
        )
        return Rect(
            left,
            top,
            right,
            bottom
        )
    }
}
