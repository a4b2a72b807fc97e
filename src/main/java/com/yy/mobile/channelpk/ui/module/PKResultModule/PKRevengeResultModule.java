/*
 * Static revenge variant of PKResultModule, sharing its layout and ImageViews: updateView picks
 * revenge or define success and fail icons from avgRes and avgMod instead of comparing scores. For
 * a win only avgMod 1 or 2 sets icons; any other mode, and any avgRes outside 1 to 3, leaves the
 * icons from the last update in place.
 */
package com.yy.mobile.channelpk.ui.module.PKResultModule;

import android.view.View;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yymobile.core.ICoreManagerBase;

public class PKRevengeResultModule extends PKResultModule{

    private static final String TAG = "[11-欢乐斗-PKRevengeResultModule]";

    /**
     * Same layout as the parent, so the inherited onViewCreated finds left_result_icon and
     * right_result_icon in it.
     */
    @Override
    public int onGetLayoutResId() {
        return R.layout.channelpk_module_pk_result;
    }

    @Override
    public void updateView() {
        mRootView.setVisibility(View.VISIBLE);

        IChannelPKCore presenter = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo pkInfo = presenter.getChannelPkInfo();

        int avgRes = pkInfo.avgRes;
        int avgMod = pkInfo.avgMod;


        // For example, avgRes 1 with avgMod 2 shows the define-success icon on the left and the
        // revenge-fail icon on the right.
        if (avgRes == 1) {//发起者胜利
            if (avgMod == 1) {//复仇PK

                leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_revenge_success));
                rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_define_fail));

            } else if (avgMod == 2) {//定义PK
                leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_define_success));
                rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_revenge_fail));
            }
        } else if (avgRes == 2) {//接受者胜利
            if (avgMod == 1) {//复仇PK
                leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_revenge_fail));
                rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_define_success));
            } else if (avgMod == 2) {//定义PK
                leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_define_fail));
                rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_revenge_success));
            }
        } else if (avgRes == 3) { //平局
            // Unlike the win cases, a draw with any avgMod other than 2, not only 1, falls to the
            // else branch and still sets the revenge-fail and define-fail icons.
            if (avgMod == 2) {//定义PK
                leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_define_fail));
                rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_revenge_fail));
            } else {
                leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_revenge_fail));
                rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_define_fail));
            }
        }
    }
}
