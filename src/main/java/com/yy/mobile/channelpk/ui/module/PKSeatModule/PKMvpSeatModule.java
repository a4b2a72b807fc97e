/*
 * Shows the MVP seat rows for the two sides of a channel PK, fed from the ChannelPkNotifyInfo
 * returned by the channel PK core. When the view is created, it builds the seat view, both
 * adapters and the ace images, then loads seat data and may play the ace animation. Bus events
 * repeat that load and open the punish-tool dialog. setMvpData pads each side to four entries,
 * sorts the left side and updates an adapter only when its list changed. resetMvpSeat runs at PK
 * start and on destroy, and clears that shared info and the module's ace state, so the next load
 * starts from placeholder seats.
 */
package com.yy.mobile.channelpk.ui.module.PKSeatModule;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowPunishToolsDialog_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.PKMvp_SeatModule_ShowMvpSeat_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.pkmvp.ui.choose.dialog.PkMvpChooseToolDialog;
import com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist.PkMvpRankPopDialog;
import com.yy.mobile.channelpk.ui.pkmvp.ui.seat.OnItemClickListener;
import com.yy.mobile.channelpk.ui.pkmvp.ui.seat.PkMvpSeatAdapter;
import com.yy.mobile.channelpk.ui.pkmvp.ui.seat.PkSeatView;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.ViewUtils;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PKMvpSeatModule extends LayoutModule {
    private static final String TAG = "[11-欢乐斗-PKMvpSeatModule]";
    private EventBinder mEventBinder;
    public PkSeatView mMvpSeatView;
    private ImageView mImageAceLeft, mImageAceRight;
    private PkMvpSeatAdapter mAdapterOur;
    private PkMvpSeatAdapter mAdapterTheir;
    /**
     * Set by the first playAce call and cleared only in resetMvpSeat, so the animation plays at
     * most once between resets.
     */
    private boolean isAcePlayed = false;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_seat;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_mvp_seat;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The order matters: initAdapter needs mMvpSeatView from initView, and initData fills the
        // adapters that initAdapter creates.
        initView(view);
        initAdapter();
        initData();
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // The available width differs between orientations, so the seat spacing is recalculated.
        computeItemSpace();
    }

    @Override
    public void onPkStart() {
        resetMvpSeat();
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
        // This clears the lists and result in the core's PK info as well as this module's views.
        resetMvpSeat();
    }

    private void initAdapter() {
        // One listener serves both adapters and ignores the position, so every seat opens the same
        // rank dialog.
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onSeatItemClick();
            }
        };
        mAdapterOur = new PkMvpSeatAdapter(mContext.get());
        mAdapterTheir = new PkMvpSeatAdapter(mContext.get());
        mAdapterOur.setItemClickListener(listener);
        mAdapterTheir.setItemClickListener(listener);

        mMvpSeatView.setAdapterOur(mAdapterOur);
        mMvpSeatView.setAdapterTheir(mAdapterTheir);
        mMvpSeatView.setLogoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeatItemClick();
            }
        });
        computeItemSpace();
    }

    private void computeItemSpace() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int width = screenWith;
                if (isLandScape()) {
                    width = ViewUtils.getPKBarWidthInLand();
                }
                // 325 dp is taken off the width and the rest is split into six gaps. For example,
                // at width 1080 px and density 3 that leaves 1080 - 975 = 105 px, which gives gaps
                // of 17 px after integer division. A width below the reserved amount gives a
                // negative gap.
                int allSpace = width - (int) ResolutionUtils.convertDpToPixel(325, BasicConfig.getInstance().getAppContext());
                MLog.info(TAG, "computeStaticSpace item space: %d", allSpace / 6);
                mMvpSeatView.setItemSpace(allSpace / 6);
            }
        });
    }

    /**
     * 初始化控件
     */
    public void initView(View view) {
        mMvpSeatView = new PkSeatView(view);
        mMvpSeatView.setVisibility(View.VISIBLE);
        mImageAceLeft = view.findViewById(R.id.icon_ace_left);
        mImageAceRight = view.findViewById(R.id.icon_ace_right);
        // The ace images are replaced only when the skin test hits; otherwise the layout's
        // drawables stay.
        changeKilledImage();
        ChannelPkNotifyInfo pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        // The logo is set only when PK info exists and its URL is not empty.
        if (null != pkInfo && !StringUtils.isEmpty(pkInfo.pkLogoUrl)) {
            mMvpSeatView.setLogo(pkInfo.pkLogoUrl);
        }
    }

    private void changeKilledImage() {
        if (AbTestUtils.skinHit()) {
            mImageAceLeft.setImageResource(R.drawable.icon_all_killed);
            mImageAceRight.setImageResource(R.drawable.icon_all_killed);
        }
    }

    private void onSeatItemClick() {
        FragmentActivity fragmentActivity = mContext.get();
        // If mContext yields no activity, no dialog is shown.
        if (null == fragmentActivity) {
            return;
        }

        PkMvpRankPopDialog mvpRankDialog = new PkMvpRankPopDialog();
        FragmentManager ft = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();
        transaction.add(mvpRankDialog, "PkMvpRankPopDialog");
        // This commit variant lets the dialog be added even after the activity state was saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setMvpData();
        // ace 1 means the left side was all killed and 2 means the right side; any other value,
        // including the -1 written by resetMvpSeat, plays nothing.
        int ace = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().ace;
        if (ace > 0) {
            if (ace == 1) {
                playAce(true);
            } else if (ace == 2) {
                playAce(false);
            }
        }
    }

    /**
     * 播放该场全杀动画
     *
     * @param isLeftFailed 是否左边被全杀
     */
    private void playAce(boolean isLeftFailed) {
        //多次调用仅播放一次
        if (isAcePlayed) {
            return;
        } else {
            isAcePlayed = true;
        }
        if (isLeftFailed) {
            //向右移动
            mImageAceLeft.setVisibility(View.VISIBLE);
            // The left image slides in from 80 dp to the left of its place over 1000 ms; the right
            // image mirrors this from 80 dp to the right.
            ObjectAnimator animator=ObjectAnimator.ofFloat(mImageAceLeft,"translationX",-(int)ResolutionUtils.convertDpToPixel(80,
                    BasicConfig.getInstance().getAppContext()), 0);
            animator.setDuration(1000);
            animator.start();
        } else {
            //向左移动
            mImageAceRight.setVisibility(View.VISIBLE);
            ObjectAnimator animator=ObjectAnimator.ofFloat(mImageAceRight,"translationX",(int)ResolutionUtils.convertDpToPixel(80,
                    BasicConfig.getInstance().getAppContext()), 0);
            animator.setDuration(1000);
            animator.start();
        }
    }

    /**
     * 设置mvp头像数据
     */
    private void setMvpData() {
        // Both lists are changed in place, so the padding and sorting below remain in the object
        // returned by getChannelPkInfo.
        List<PkMvpSeatRankItem> ourTeamList = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().leftList;
        List<PkMvpSeatRankItem> theirTeamList = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().rightList;

        // Placeholders copy the failed state of the first real entry; for an empty list, pkWin
        // decides: "2" marks the left side failed and "1" the right.
        boolean isLeftFalse = ourTeamList.size() > 0 ? ourTeamList.get(0).isFailed() : getIsLeftFailed();
        checkCount(ourTeamList, true, isLeftFalse);

        boolean isRightFalse = theirTeamList.size() > 0 ? theirTeamList.get(0).isFailed() : getIsRightFailed();
        checkCount(theirTeamList, false, isRightFalse);

        // Only the left list is sorted, in descending rankNum, so rankNum 3 comes before 1; the
        // right list keeps its order.
        Collections.sort(ourTeamList, new Comparator<PkMvpSeatRankItem>() {
            @Override
            public int compare(PkMvpSeatRankItem item1, PkMvpSeatRankItem item2) {
                return item2.rankNum() - item1.rankNum();
            }
        });

        // setItems is skipped when the adapter already holds equal items in the same order.
        if (isDifferentList(mAdapterOur.getItems(), ourTeamList)) {
            mAdapterOur.setItems(ourTeamList);
        }

        if (isDifferentList(mAdapterTheir.getItems(), theirTeamList)) {
            mAdapterTheir.setItems(theirTeamList);
        }
    }

    /**
     * The lists are compared by size and then by equals at each index, so the same items in
     * another order count as different.
     */
    private boolean isDifferentList(List<PkMvpSeatRankItem> oldList, List<PkMvpSeatRankItem> newList) {
        if (oldList.size() != newList.size()) {
            return true;
        }

        for (int i = 0; i < oldList.size(); i++) {
            PkMvpSeatRankItem oldItem = oldList.get(i);
            PkMvpSeatRankItem newItem = newList.get(i);
            if (!oldItem.equals(newItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前排行数量不足4则补充
     */
    private void checkCount(List<PkMvpSeatRankItem> items, boolean isOurTeam, boolean isFailed) {
        // For example, a list with one item gets three placeholders with rank 2, 3 and 4. Each
        // placeholder takes the given side and failed flag. Lists of four or more are left
        // unchanged.
        if (items.size() < 4) {
            for (int i = items.size(); i < 4; i++) {
                PkMvpSeatRankItem item = new PkMvpSeatRankItem();
                item.isOurTeam = isOurTeam;
                item.rank = i + 1;
                item.isFailed = isFailed;
                items.add(item);
            }
        }
    }

    private boolean getIsLeftFailed() {
        ChannelPkNotifyInfo info = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        // An empty pkWin means neither side has failed.
        return !StringUtils.isEmpty(info.pkWin) && info.pkWin.equals("2");
    }

    private boolean getIsRightFailed() {
        ChannelPkNotifyInfo info = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        return !StringUtils.isEmpty(info.pkWin) && info.pkWin.equals("1");
    }

    private void resetMvpSeat() {
        ChannelPkNotifyInfo mPkInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        if (mPkInfo != null) {
            mPkInfo.leftList.clear();
            mPkInfo.rightList.clear();
            // With pkWin set to "0", both failure checks return false, and ace -1 stops initData
            // from playing an animation.
            mPkInfo.pkWin = "0";
            mPkInfo.ace = -1;
        }

        isAcePlayed = false;

        if (mImageAceLeft != null && mImageAceLeft.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the image's layout space, so the seat row does not shift.
            mImageAceLeft.setVisibility(View.INVISIBLE);
        }

        if (mImageAceRight != null && mImageAceRight.getVisibility() == View.VISIBLE) {
            mImageAceRight.setVisibility(View.INVISIBLE);
        }

        if (mMvpSeatView != null) {
            mMvpSeatView.resetView();
            // The lists were just cleared, so this fills each adapter with four placeholder seats.
            setMvpData();
        }
    }

    /**
     * 显示mvp座位，需要时播放全杀动画
     *
     * @param event 座位显示事件
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk")
    public void showPKMvpSeat(PKMvp_SeatModule_ShowMvpSeat_EventArgs event) {
        // Events that arrive before the view is created are ignored.
        if (mMvpSeatView != null) {
            mMvpSeatView.setVisibility(View.VISIBLE);
            setMvpData();
            // The ace value comes from the event, not from the core info, and uses the same 1/2
            // mapping as initData.
            int ace = event.getAce();
            if (ace > 0) {
                if (ace == 1) {
                    playAce(true);
                } else if (ace == 2) {
                    playAce(false);
                }
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_channelpk")
    public void showChoosePunishToolDialog(ChannelPK_OnShowPunishToolsDialog_EventArgs eventArgs) {
        MLog.info(TAG, "" + eventArgs);
        PkMvpChooseToolDialog dialog = new PkMvpChooseToolDialog(eventArgs.getTools(), eventArgs.getCd());
        // The dialog is built first, but it is shown only while the activity is valid.
        if (checkActivityValid()) {
            dialog.show(getFragmentManager(), "PkMvpChooseToolDialog");
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new PKMvpSeatModule$$EventBinder(); //load apt处理
        }
        // The binder is created once and reused; bindEvent does nothing while it is already bound.
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
