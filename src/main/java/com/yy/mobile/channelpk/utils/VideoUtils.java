/*
 * Supplies the video aspect ratio and the top margin for the PK layout, choosing the values by
 * whether M_One.isNew() is true.
 */
package com.yy.mobile.channelpk.utils;

import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.liveapi.container.ILiveContainerCore;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

public class VideoUtils {

    private static final String TAG = "[11-欢乐斗-VideoUtils]";

    private static float mRatio = 4f/3f;

    private static int marginTop = 80;

    public static float getRatio() {
        if (M_One.isNew()) {
            float containerRate = CoreFactory.getCore(ILiveContainerCore.class).getVideoContainerRate();
            // Rates below 0.2, including an unset 0, fall back to 4:3. mRatio is rewritten on
            // every call, so a value stored by setRatio is replaced here.
            mRatio = containerRate < 0.2 ? 4f/3f : containerRate;
        } else {
            mRatio = 4f/3f;
        }
        return mRatio;
    }

    public static void setRatio(float ratio) {
        mRatio = ratio;
        MLog.info(TAG, "setRatio:" + mRatio);
    }

    public static int getMarginTop() {
        if (M_One.isNew()) {
            // The new layout uses no margin; the older one uses 80dp converted to pixels.
            marginTop = ScreenUtil.getInstance().dip2px(0);
        } else {
            marginTop = ScreenUtil.getInstance().dip2px(80);
        }
        return marginTop;
    }

}
