/*
 * Revenge variant of the animated results: instead of comparing scores, updateView reads avgRes
 * (who won, or a draw) and avgMod (the PK kind) from the core and passes a pair of pre-downloaded
 * keys to the inherited playResultAnim. Earlier fetches are disposed first, as in the parent. Any
 * avgRes outside 1 to 3 or avgMod outside 1 to 2 starts no new playback after that disposal.
 */
package com.yy.mobile.channelpk.ui.module.PKResultModule;

import android.view.View;

import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yymobile.core.ICoreManagerBase;

public class PKRevengeResultAnimModule extends PKResultAnimModule {

    private static final String TAG = "[11-欢乐斗-PKRevengeResultAnimModule]";

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
    }

    @Override
    public void updateView() {

        mRootView.setVisibility(View.VISIBLE);
        IChannelPKCore presenter = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo pkInfo = presenter.getChannelPkInfo();

        int avgRes = pkInfo.avgRes;
        int avgMod = pkInfo.avgMod;

        if (null != mLeftDisp) {
            mLeftDisp.dispose();
        }

        if (null != mRightDisp) {
            mRightDisp.dispose();
        }

        // For example, avgRes 2 with avgMod 1 plays re_fail_key on the left and de_succl_key on
        // the right. In a draw both sides play a fail key, with the re_ and de_ prefixes placed on
        // the same sides as in the win cases for that avgMod.
        if (avgRes == 1) {//发起者胜利
            if (avgMod == 1) {//复仇PK
                mLeftDisp = playResultAnim(leftResult, "re_succ_key", true);
                mRightDisp = playResultAnim(rightResult, "de_fail_key", false);

            } else if (avgMod == 2) {//定义PK
                mLeftDisp = playResultAnim(leftResult, "de_succl_key", true);
                mRightDisp = playResultAnim(rightResult, "re_fail_key", false);
            }
        } else if (avgRes == 2) {//接受者胜利
            if (avgMod == 1) {//复仇PK
                mLeftDisp = playResultAnim(leftResult, "re_fail_key", true);
                mRightDisp = playResultAnim(rightResult, "de_succl_key", false);
            } else if (avgMod == 2) {//定义PK
                mLeftDisp = playResultAnim(leftResult, "de_fail_key", true);
                mRightDisp = playResultAnim(rightResult, "re_succ_key", false);
            }
        } else if (avgRes == 3) {//平局
            if (avgMod == 1) {//复仇PK
                mLeftDisp = playResultAnim(leftResult, "re_fail_key", true);
                mRightDisp = playResultAnim(rightResult, "de_fail_key", false);

            } else if (avgMod == 2) {//定义PK
                mLeftDisp = playResultAnim(leftResult, "de_fail_key", true);
                mRightDisp = playResultAnim(rightResult, "re_fail_key", false);
            }
        }
    }
}
