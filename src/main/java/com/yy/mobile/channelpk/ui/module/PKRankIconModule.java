/*
 * Shows the rank level icons for the left and right sides of a channel PK. Each side's division
 * and phase are read from the channel PK core whenever the PK starts, is ongoing or ends. Which
 * layout is used, and its top margin, depend on the skin A/B test. Tapping an icon logs a stat and
 * asks the dispatcher to show the rank level for that side's uid. The root view is shown or hidden
 * by rank-mode events, which reach it through the binder that onEventBind creates and
 * onEventUnBind releases.
 */
package com.yy.mobile.channelpk.ui.module;

import android.view.View;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.ChannelPkDisPatcher;
import com.yy.mobile.channelpk.HiidoController;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.pkrank.ui.RankLevelView;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.ViewUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

public class PKRankIconModule extends LayoutModule {

    private static final String TAG = "[11-欢乐斗-PKRankIconModule]";

    /**
     * These are assigned in onViewCreated and are null until then. initRankPkLevelIcon uses them
     * without a check, so the PK callbacks must not run before the view exists.
     */
    private RankLevelView leftRankLevel, rightRankLevel;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_rank_icon;
    }

    @Override
    public int onGetLayoutResId() {
        // Both layouts are searched with the same two view ids in onViewCreated, so each layout
        // must contain them.
        if (AbTestUtils.skinHit()) {
            return R.layout.module_pk_rank_icon2;
        }
        return R.layout.module_pk_rank_icon;
    }

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        leftRankLevel = rootView.findViewById(R.id.iv_left_rank_level);
        rightRankLevel = rootView.findViewById(R.id.iv_right_rank_level);
        changeContainerMarginTop();
    }

    private void changeContainerMarginTop() {
        if (AbTestUtils.skinHit()) {
            // Only the skinned layout gets the top margin of 57. The default layout keeps the
            // margin set in its XML.
            ViewUtils.setLayoutMarginTop(mContainerView, 57);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);

    }

    @Override
    public void onPkStart() {
        updateView();
    }

    @Override
    public void onPkGoing() {
        updateView();
    }

    @Override
    public void onPkEnd() {
        updateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void updateView() {
        // Every call rebinds both icons and replaces both click listeners, so no listener is ever
        // stacked on top of another.
        initRankPkLevelIcon();
    }


    private void initRankPkLevelIcon() {
        IChannelPKCore channelPKCore = CoreFactory.getCore(IChannelPKCore.class);
        // The listeners below capture this instance. A tap uses the uids as of the latest update,
        // not whatever the core holds at tap time.
        final ChannelPkNotifyInfo channelPkInfo = channelPKCore.getChannelPkInfo();

        int leftDivision = channelPkInfo.lDivision;
        int leftPhase = channelPkInfo.lPhase;
        int rightDivision = channelPkInfo.rDivision;
        int rightPhase = channelPkInfo.rPhase;

        // Each side has its own setter, so left and right data cannot be passed to the same call.
        leftRankLevel.setRevengeOrRankLevelDataForLeftSize(leftDivision, leftPhase);
        rightRankLevel.setRevengeOrRankLevelDataForRightSize(rightDivision, rightPhase);

        leftRankLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no dispatcher instance the tap does nothing, and the stat is not
                // logged either.
                if (ChannelPkDisPatcher.getInstance() != null) {
                    HiidoController.h_0044();
                    ChannelPkDisPatcher.getInstance().showRankLevel(channelPkInfo.luid);
                }
            }
        });
        rightRankLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChannelPkDisPatcher.getInstance() != null) {
                    HiidoController.h_0045();
                    ChannelPkDisPatcher.getInstance().showRankLevel(channelPkInfo.ruid);
                }
            }
        });
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk", sync = false)
    public void onModelChange(ChannelPK_OnModelChange_Rank_EventArgs args) {
        MLog.info(TAG, "[xyj][onModelChange][排位赛模式]" + "isOpen:" + args.isOpen());
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout, so nearby views do not
        // shift when rank mode turns off.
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
        // The binder is created once and reused through every bind and unbind cycle. Its bindEvent
        // ignores repeat calls while it is already bound.
        if (mEventBinder == null) {
            mEventBinder = new PKRankIconModule$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The null check lets unbind run safely even if onEventBind was never called.
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

}
