// Stand-in for the host app's media SDK: a view playing several anchors' videos, one per seat.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.multi.UpdateVideoSeatCallback;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each seat is a dark box at its rect; while video is enabled, a box shows the uid of the
 * playing stream (VideoStreamCompat's uids) placed on it.
 */
public class AudienceMultiVideoView extends FrameLayout {
    private final Map<Long, Integer> seatByUid = new HashMap<>();
    private final List<TextView> seats = new ArrayList<>();
    private UpdateVideoSeatCallback updateVideoSeatCallback;
    private boolean videoEnable;

    public AudienceMultiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays out one seat per rect, seat i at rects[i]. */
    public void initVideoView(Context context, VideoRect[] rects) {
        removeAllViews();
        seats.clear();
        for (VideoRect rect : rects) {
            TextView seat = new TextView(context);
            seat.setBackgroundColor(0xFF202020);
            seat.setTextColor(Color.WHITE);
            seat.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(rect.width, rect.height);
            lp.leftMargin = rect.left;
            lp.topMargin = rect.top;
            addView(seat, lp);
            seats.add(seat);
        }
        refresh();
    }

    /** Asked for the seat of a playing stream that no position was given for. */
    public void setUpdateVideoSeatCallback(UpdateVideoSeatCallback callback) {
        updateVideoSeatCallback = callback;
        refresh();
    }

    /** Video surfaces are plain views here, so there is no media overlay order to set. */
    public void setZOrderMediaOverlay(boolean overlay) {
    }

    public void updateVideoIndex(long uid, int seat) {
        seatByUid.put(uid, seat);
        refresh();
    }

    public void updateVideoPositions(List<Pair<Long, Integer>> positions) {
        if (positions != null) {
            for (Pair<Long, Integer> position : positions) {
                seatByUid.put(position.first, position.second);
            }
        }
        refresh();
    }

    public void setVideoEnable(boolean enable) {
        videoEnable = enable;
        refresh();
    }

    /** Stops all videos and forgets the seats. */
    public void release(boolean keepLastFrame) {
        videoEnable = false;
        seatByUid.clear();
        refresh();
    }

    private void refresh() {
        for (TextView seat : seats) {
            seat.setText("");
        }
        if (!videoEnable) {
            return;
        }
        for (Long uid : VideoStreamCompat.getInstance().getVideoUids()) {
            Integer seat = seatByUid.get(uid);
            if (seat == null && updateVideoSeatCallback != null) {
                seat = updateVideoSeatCallback.getSeatByUid(uid);
            }
            if (seat != null && seat >= 0 && seat < seats.size()) {
                seats.get(seat).setText("video " + uid);
            }
        }
    }
}
