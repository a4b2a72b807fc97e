/*
 * Posts LuckyZoneChijiArEvent(1) when a PK ends in its final phase with a pkRes of 1, for a
 * mobile-live user. It posts LuckyZoneChijiArEvent(0) when the module is destroyed. The isShow
 * flag pairs the two posts: each (1) is followed by at most one (0), and a repeat PK end while the
 * flag is set posts nothing.
 */
package com.yy.mobile.channelpk.ui.module;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.UserInvisibleModule;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.event.luckyzone.LuckyZoneChijiArEvent;

/**
 * @className: PKLuckyZoneSvgaModule
 * @package: com.yy.mobile.channelpk.ui.module
 * 吃鸡活动PK中SVGA展示模块
 */
public class PKLuckyZoneSvgaModule extends UserInvisibleModule {

    /**
     * Set only when the (1) event is posted, and cleared only when the (0) event is posted.
     */
    private boolean isShow = false;

    @Override
    public void onPkEnd() {
        showAr();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideAr();
    }

    private static final String TAG = "[11-欢乐斗-PKLuckyZoneSvgaModule]";


    private void showAr() {
        if (!isShow) {
            ChannelPkNotifyInfo pkInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
            int phase = pkInfo.phase;
            int totalPhase = pkInfo.totalPhase;
            int pkRes = pkInfo.pkRes;

            if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                // totalPhase must be positive, so a PK with no phase count never qualifies.
                if(totalPhase > 0 && phase == totalPhase){
                    MLog.info(TAG, "[xyj][showAr][当前为最后一轮天命圈]");
                    if (pkRes == 1) {
                        isShow = true;
                        MLog.info(TAG, "[xyj][showAr][左方胜利，播放吃鸡Ar特效]");
                        RxBus.getDefault().post(new LuckyZoneChijiArEvent(1));
                    }
                }
            }
        }
    }

    private void hideAr() {
        if (isShow) {
            isShow = false;
            RxBus.getDefault().post(new LuckyZoneChijiArEvent(0));
        }
    }
}
