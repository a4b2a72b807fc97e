/*
 * Holds the revenge fire icon, whose layout is picked by the skin A/B test. Its root view is shown
 * or hidden as rank-mode events arrive. The PK lifecycle callbacks do nothing, so visibility
 * changes only through events. These reach it via the binder created in onEventBind and released
 * in onEventUnBind.
 */
package com.yy.mobile.channelpk.ui.module;

import android.view.View;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.util.log.MLog;

public class PKRevengeFireModule extends LayoutModule {


    private static final String TAG = "[11-欢乐斗-PKRevengeFireModule]";

    @Override
    public int onViewAttach() {
        return R.id.module_pk_fire_icon;
    }

    @Override
    public int onGetLayoutResId() {
        // The skinned layout is used when the test hits, and the default one otherwise.
        if (AbTestUtils.skinHit()) {
            return R.layout.module_pk_fire_icon2;
        }
        return R.layout.module_pk_fire_icon;
    }

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);

    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
    }

    /**
     * These callbacks are empty on purpose, since the icon's visibility follows only
     * onModelChange.
     */
    @Override
    public void onPkStart() {
    }

    @Override
    public void onPkGoing() {
    }

    @Override
    public void onPkEnd() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", sync = false)
    public void onModelChange(ChannelPK_OnModelChange_Rank_EventArgs args) {
        MLog.info(TAG, "[xyj][onModelChange][排位赛模式]" + "isOpen:" + args.isOpen());
        // INVISIBLE keeps the icon's layout space when rank mode is off, so surrounding views stay
        // in place.
        if (args.isOpen()) {
            mRootView.setVisibility(View.VISIBLE);
        } else {
            mRootView.setVisibility(View.INVISIBLE);
        }
    }

    private EventBinder mEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // A single binder is kept for the module's life, and bindEvent on it does nothing while
        // already bound.
        if (mEventBinder == null) {
            mEventBinder = new PKRevengeFireModule$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The guard covers an unbind that comes without any earlier bind.
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }


}
