/*
 * Sets up a parkour anchor video view and ties its video to the presenter lifecycle. onCreate
 * turns video mixture off, initVideoView stores the view, initialises it with a rect array and
 * lays it out, and onStart and onStop then enable and disable its video.
 */
package com.yy.mobile.channelpk.parkour

import android.os.Bundle
import android.widget.RelativeLayout

import com.duowan.mobile.basemedia.watchlive.VideoMixtureManager
import com.yy.mobile.liveapi.parkourpk.ParkourPkContract
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView
import com.yy.mobile.util.log.MLog

class ParkourAnchorPresenter : MvpPresenter<IParkourAnchorView>() {
    companion object {
        private const val TAG = "ParkourAnchorPresenter"
    }

    /**
     * Stays null until initVideoView runs; until then the onStart and onStop toggles are skipped.
     */
    private var mVideoView: AudienceMultiVideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VideoMixtureManager.getInstance().setVideoNeedMixture(false)
    }

    fun initVideoView(videoView: AudienceMultiVideoView?) {
        mVideoView = videoView
        mVideoView?.initVideoView(videoView?.context, ParkourVideoRectUtils.getVideoRectArray())
        mVideoView?.setZOrderMediaOverlay(false)
        // Full parent width, with the height taken from ParkourVideoRectUtils and the top margin
        // from ParkourPkContract.
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ParkourVideoRectUtils.mVideoHeight)
        lp.topMargin = ParkourPkContract.videoMarginTopPx
        mVideoView?.layoutParams = lp
    }

    override fun onStart() {
        super.onStart()
        MLog.info(TAG, "onStart call")
        mVideoView?.setVideoEnable(true)
    }

    override fun onStop() {
        super.onStop()
        MLog.info(TAG, "onStop call")
        mVideoView?.setVideoEnable(false)
    }
}
