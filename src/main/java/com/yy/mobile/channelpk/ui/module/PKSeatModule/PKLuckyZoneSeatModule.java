/*
 * Shows two rows of four seats, ours and theirs, for the lucky-zone PK, filled from the core's
 * notify info. onViewCreated builds the seat view, then two adapters, then the data.
 * setLuckyZoneData pads each seat list to four, sorts ours by rankNum descending and hands both
 * lists to the adapters. It runs again on the update-seat bus event and after resetSeat, which
 * runs at PK start and on destroy and clears the seat lists held in the core info. Tapping a seat
 * or the logo opens the rank dialog on that side's page. A second bus event opens the punish-tool
 * dialog.
 */
package com.yy.mobile.channelpk.ui.module.PKSeatModule;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.HiidoController;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowPunishToolsDialog_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.PKLuckZone_SeatModule_UpdateSeat_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.pkmvp.ui.choose.dialog.PkLuckyZoneChooseToolDialog;
import com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist.PkLuckyZoneRankPopDialog;
import com.yy.mobile.channelpk.ui.pkmvp.ui.seat.OnItemClickListener;
import com.yy.mobile.channelpk.ui.pkmvp.ui.seat.PkLuckyZoneSeatAdapter;
import com.yy.mobile.channelpk.ui.pkmvp.ui.seat.PkSeatView;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yy.mobile.channelpk.utils.ViewUtils;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PKLuckyZoneSeatModule extends LayoutModule  {
    public static final String TAG = "PKLuckyZoneSeatModule";
    private EventBinder mEventBinder;

    private PkSeatView mLuckZoneSeatView;
    /**
     * Taps in mAdapterOur open rank page 0, and taps in mAdapterTheir open page 1.
     */
    private PkLuckyZoneSeatAdapter mAdapterOur, mAdapterTheir;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_seat;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_lucky_zone_seat;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The order matters: initAdapter attaches adapters to the seat view made in initView, and
        // initData calls setItems on those adapters.
        initView(view);
        initAdapter();
        initData();
    }

    @Override
    public void onOrientationChanged(boolean landscape) {
        super.onOrientationChanged(landscape);
        // The available width differs between orientations, so the seat spacing is recomputed.
        computeItemSpace();
    }

    @Override
    public void onPkStart() {
        // Resetting at start clears the seats left over from a previous PK.
        resetSeat();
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
        // resetSeat also clears the seat lists and result fields in the core's notify info, not
        // only this view.
        resetSeat();
    }

    private void initAdapter() {
        mAdapterOur = new PkLuckyZoneSeatAdapter(mContext.get());
        mAdapterTheir = new PkLuckyZoneSeatAdapter(mContext.get());
        mAdapterOur.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is not used; any seat in our row opens page 0.
                onSeatItemClick(0);
            }
        });
        mAdapterTheir.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onSeatItemClick(1);
            }
        });
        mLuckZoneSeatView.setAdapterOur(mAdapterOur);
        mLuckZoneSeatView.setAdapterTheir(mAdapterTheir);
        computeItemSpace();
    }

    private void computeItemSpace() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Portrait uses screenWith, and landscape uses the PK bar width.
                int width = screenWith;
                if (isLandScape()) {
                    width = ViewUtils.getPKBarWidthInLand();
                }
                // Example: width 1080 px and 325 dp at density 3 is 975 px, so allSpace is 105 and
                // the item space is 105 / 6 = 17 after integer division.
                int allSpace = width - (int)ResolutionUtils.convertDpToPixel(325, BasicConfig.getInstance().getAppContext());
                MLog.info(TAG, "computeStaticSpace item space: %d", allSpace / 6);
                mLuckZoneSeatView.setItemSpace(allSpace / 6);
            }
        });
    }

    private void initView(View view) {
        mLuckZoneSeatView = new PkSeatView(view);
        mLuckZoneSeatView.setLogo(SafeDrawableUtil.getDrawable(R.drawable.icon_guardian_logo));
        mLuckZoneSeatView.setLogoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeatItemClick(0);
            }
        });
    }

    private void onSeatItemClick(int page) {
        FragmentActivity fragmentActivity = mContext.get();
        if (fragmentActivity != null) {
            PkLuckyZoneRankPopDialog mvpRankDialog = PkLuckyZoneRankPopDialog.newInstance(page);
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ft.add(mvpRankDialog, "PkLuckyZoneRankPopDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity state is
            // saved, at the cost that it may not be restored.
            ft.commitAllowingStateLoss();
            HiidoController.l_0004();
        }
    }

    /**
     * 初始化席位数据
     */
    private void initData() {
        setLuckyZoneData();
    }

    /**
     * 设置欢乐斗所需数据
     */
    private void setLuckyZoneData() {
        IChannelPKCore mPkCore = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo info = mPkCore.getChannelPkInfo();
        // With no info the adapters keep their current items.
        if (info == null) {
            return ;
        }
        List<PkMvpSeatRankItem> ourTeamList = info.lseats;
        List<PkMvpSeatRankItem> theirTeamList = info.rseats;

        // The padding is done in place on the info's own lists, so the placeholders are stored in
        // the core's info as well.
        checkCount(ourTeamList, true);
        checkCount(theirTeamList, false);

        //排序 rankNum 大在前 小在后
        Collections.sort(ourTeamList, new Comparator<PkMvpSeatRankItem>() {
            @Override
            public int compare(PkMvpSeatRankItem o1, PkMvpSeatRankItem o2) {
                return o2.rankNum() - o1.rankNum();
            }
        });

        mAdapterOur.setItems(ourTeamList);
        mAdapterTheir.setItems(theirTeamList);
    }

    /**
     * 保证4个数据
     * @param dataList 席位列表，不足4个时补齐
     * @param ourTeam 是否是观众所在的团队
     */
    private void checkCount(List<PkMvpSeatRankItem> dataList, boolean ourTeam) {
        int listSize = dataList.size();
        // Lists with four or more items are left unchanged.
        if (listSize < 4) {
            for (int i = listSize; i < 4; i ++) {
                PkMvpSeatRankItem item = new PkMvpSeatRankItem();
                item.isOurTeam = ourTeam;
                // Placeholder ranks continue from the current size. Example: a list of 2 gets
                // placeholders with rank 3 and 4.
                item.rank = i + 1;
                dataList.add(item);
            }
        }
    }

    /**
     * 重置席位
     */
    private void resetSeat() {
        IChannelPKCore mPkCore = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo mPkInfo = mPkCore.getChannelPkInfo();
        if (null != mPkInfo) {
            // After these clears, setLuckyZoneData below fills each side with four placeholders
            // ranked 1 to 4.
            mPkInfo.lseats.clear();
            mPkInfo.rseats.clear();
            mPkInfo.pkWin = "0";
            mPkInfo.ace = -1;
        }
        // The view work is skipped if onViewCreated has not yet built the seat view.
        if (null != mLuckZoneSeatView) {
            mLuckZoneSeatView.resetView();
            setLuckyZoneData();
        }
    }

    /**
     * The event's payload is not read; all seats are reloaded from the core info.
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk", scheduler = 2)
    public void showPKMvpSeat(PKLuckZone_SeatModule_UpdateSeat_EventArgs args) {
        if (null != mLuckZoneSeatView) {
            setLuckyZoneData();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk")
    public void showChoosePunishToolDialog(ChannelPK_OnShowPunishToolsDialog_EventArgs arguments) {

        // The dialog is built before the validity check, so it is created even when it is then not
        // shown.
        PkLuckyZoneChooseToolDialog chooseToolDialog = new PkLuckyZoneChooseToolDialog(arguments.getTools(),arguments.getCd());
        // The dialog is shown only when checkActivityValid() returns true. Otherwise the tools
        // in the event are dropped.
        if (checkActivityValid()) {
            chooseToolDialog.show(getFragmentManager(), "PkLuckyZoneChooseToolDialog");
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (null == mEventBinder) {
            // One binder is created and reused across bind and unbind cycles.
            mEventBinder = new PKLuckyZoneSeatModule$$EventBinder();
        }
        // Calling this again while already bound does nothing because of the binder's invoke flag.
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (null != mEventBinder) {
            mEventBinder.unBindEvent();
        }
    }



}
