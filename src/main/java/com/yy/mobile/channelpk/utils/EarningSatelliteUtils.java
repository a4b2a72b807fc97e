/*
 * Sends one tracking event to the Satellite reporter. The event is tagged with the current channel
 * ids, the viewer's uid and the top-mic anchor id, then caller-supplied fields are merged in and
 * the final map is logged.
 */
package com.yy.mobile.channelpk.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.channel.ChannelInfo;

import java.util.HashMap;
import java.util.Map;

import satellite.yy.com.Satellite;
import satellite.yy.com.data.TrackEvent;

/**
 * 小卫星收益上报工具类
 */
public class EarningSatelliteUtils {
    private static final String TAG = "EarningSatelliteUtils";

    /**
     * 上报收益
     *
     * @param eventId     埋点事件id
     * @param extendValue 上报的key-value额外信息，比如{"gesture_name" : "dcgz"}
     */
    public static void postSatelliteEarningOnly(@NonNull String eventId, @Nullable Map<String, String> extendValue) {
        //构造对象
        TrackEvent trackEvent = new TrackEvent(45);

        //设置事件ID
        trackEvent.setEventid(eventId);

        Map<String, String> trackEventMap = new HashMap<>();

        // The channel ids stay 0 when no current channel is known, so events sent outside a
        // channel still carry both keys.
        long topSid = 0;
        long subSid = 0;
        ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
        if (channelInfo != null) {
            topSid = channelInfo.topSid;
            subSid = channelInfo.subSid;
        }
        // 额外参数
        trackEventMap.put("top_sid", String.valueOf(topSid));
        trackEventMap.put("sub_sid", String.valueOf(subSid));
        trackEventMap.put("uid", String.valueOf(LoginUtil.getUid()));
        trackEventMap.put("anchoruid", String.valueOf(ChannelApi.Factory.get().getCurrentTopMicId()));
        // Merged last, so a caller key such as "uid" replaces the value filled in above.
        if (extendValue != null) {
            trackEventMap.putAll(extendValue);
        }

        //上报小卫星
        Satellite.INSTANCE.trackEvent(trackEvent, trackEventMap);

        // Logged after the send, so the map shown is exactly the one handed to trackEvent.
        MLog.info(TAG, "postSatelliteEarningOnly(): event=" + eventId + " map=" + trackEventMap);
    }

}
