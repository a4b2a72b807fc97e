/*
 * Shows a short tip text near the gift icon and hides it 3 seconds after each show. The text is
 * set through showWithTips, and the timer runs on the controller's handler. Margins are recomputed
 * by onOrientationChanged, which runs once after the view is created and again whenever it is
 * called later.
 */
package com.yy.mobile.channelpk.ui.pknor.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.duowan.mobile.livebasebiz.utils.AbstractViewController;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.ScreenUtil;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.gift.core.IGiftUICore;

public class GiftTipLayout extends AbstractViewController {

    private static final boolean IS_DEBUG = false;

    private TextView mTipTxt;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_pk_nor_crown_weak_tip, container, false);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTipTxt = (TextView) findViewById(R.id.tip_txt);
        onOrientationChanged(isLandScape());
    }

    public void showWithTips(final String tipStr) {
        if (null != mTipTxt) {
            mTipTxt.setText(tipStr);
        }
        show();
    }

    @Override
    public void show() {
        super.show();
        // Removing the pending hide first restarts the 3000 ms countdown, so repeated shows extend
        // the tip rather than queue several hides.
        getHandler().removeCallbacks(mDelayHidden);
        getHandler().postDelayed(mDelayHidden, 3000);
    }

    private Runnable mDelayHidden = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued hide so it cannot run after the controller is destroyed.
        getHandler().removeCallbacks(mDelayHidden);
    }

    @Override
    public void hide() {
        // Cancels the timer so a manual hide leaves no second hide waiting.
        getHandler().removeCallbacks(mDelayHidden);
        super.hide();
    }

    public void onOrientationChanged(boolean isLandscape) {
        if (mRootView != null && null != mTipTxt) {
            // The cast requires the root view to sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            int bottomMargin = 0;
            int rightMargin = 0;
            Rect iconRect = ICoreManagerBase.getCore(IGiftUICore.class).getGiftIconPosition();
            // Only the rect's null check matters here: when it is null, both margins stay 0 and
            // only the 36 dp bottom offset applies. In portrait with a rect, the result is right
            // 78 dp and bottom 11 + 36 = 47 dp.
            if (iconRect != null) {
                if (isLandscape) {
                    bottomMargin = DensityUtil.dip2px(getActivity(), 57);
                    rightMargin = DensityUtil.dip2px(getActivity(), 2);
                } else {
                    rightMargin = DensityUtil.dip2px(getActivity(), 78);
                    bottomMargin = DensityUtil.dip2px(getActivity(), 11);
                }
            }
            layoutParams.bottomMargin = bottomMargin + ScreenUtil.getInstance().dip2px(36);
            layoutParams.rightMargin = rightMargin;
            mRootView.setLayoutParams(layoutParams);
        }
    }

}
