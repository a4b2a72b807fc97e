/*
 * Shows a centered popup with two tabs of PK MVP rank entries. onCreateView builds the views,
 * requests the rank list for the current channel and draws tab 0 from the cached lists. The data
 * arrives as a bus event on onReceiveRankList, which replaces both lists and redraws the tab held
 * in currentPage. Tab clicks redraw from the cache and request fresh data, and the close views
 * dismiss the dialog. onEventBind and onEventUnBind attach and detach the generated binder that
 * delivers that event.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.PKMvp_RankList_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class PkMvpRankPopDialog extends PopupComponent implements View.OnClickListener {
    private static final String TAG = "[11-欢乐斗-PkMvpRankPopDialog]";
    private View llClost;
    private ImageView ivClose;
    private TextView tvOurTab;
    private TextView tvTheirTab;
    private RecyclerView rvRanklist;
    private PkMvpRankListAdapter adapter;
    private TextView tvNobody;

    /**
     * leftList backs tab 0 and rightList backs tab 1. Both start empty, so the "nobody" text shows
     * until the first event fills them in place.
     */
    private List<PkMvpRankListItem> leftList = new ArrayList<>();
    private List<PkMvpRankListItem> rightList = new ArrayList<>();
    /**
     * Tab that onReceiveRankList redraws when new data arrives; it is set only by the tab clicks
     * in onClick, to 0 or 1.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, 16973833);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.layout_pk_mvp_ranklist, null);
        llClost = mRootView.findViewById(R.id.ll_clost);
        ivClose = mRootView.findViewById(R.id.view_close_ranklist);
        tvOurTab = mRootView.findViewById(R.id.tv_our_ranklist);
        tvTheirTab = mRootView.findViewById(R.id.tv_their_ranklist);
        rvRanklist = mRootView.findViewById(R.id.rv_ranklist);
        tvNobody = mRootView.findViewById(R.id.tv_nobody);

        adapter = new PkMvpRankListAdapter(getContext());
        adapter.setListener(new PkMvpRankListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long uid) {
                // Taps are ignored for a uid of 0 or less, or once the fragment has no activity;
                // otherwise the personal info card opens in the activity's fragment manager.
                if (uid > 0 && getActivity() != null) {
                    IAnchorInfoCardCore core = ICoreManagerBase.getCore(IAnchorInfoCardCore.class);
                    core.showPersonalInfoCard(getActivity().getSupportFragmentManager(), uid, false);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRanklist.setLayoutManager(linearLayoutManager);
        // Gives every item except the first a 14dp top gap; SpaceItemDecoration gives the first
        // item 18dp instead.
        rvRanklist.addItemDecoration(new SpaceItemDecoration((int) ResolutionUtils.convertDpToPixel(14, BasicConfig.getInstance().getAppContext())));
        rvRanklist.setAdapter(adapter);

        ivClose.setOnClickListener(this);
        tvOurTab.setOnClickListener(this);
        tvTheirTab.setOnClickListener(this);
        llClost.setOnClickListener(this);
        ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
        IChannelPKCore channelPKCore = ICoreManagerBase.getCore(IChannelPKCore.class);
        // The reply comes back as PKMvp_RankList_EventArgs through the bus binder, so the
        // updateData(0) below first shows whatever is cached, which is empty on a first show.
        channelPKCore.reqPkMvpRankList(channelInfo.topSid, channelInfo.subSid);

        updateData(0);
        return mRootView;
    }

    /**
     * Page 0 selects leftList and any other value selects rightList. For example, page 1 with an
     * empty rightList shows the "nobody" text and passes the adapter an empty list.
     */
    private void updateData(int page) {
        setCurrentTab(page);
        List<PkMvpRankListItem> items;
        if (page == 0) {
            items = leftList;
        } else {
            items = rightList;
        }
        if (items.size() == 0) {
            setNobodyVisible(true);
        } else {
            setNobodyVisible(false);
        }
        adapter.setData(items);
    }

    /**
     * Only pages 0 and 1 change the tabs. The chosen tab is marked selected with the dark text
     * color, and the other one is unselected with the light color.
     */
    private void setCurrentTab(int page) {
        if (page == 0) {
            tvOurTab.setSelected(true);
            tvOurTab.setTextColor(Color.parseColor("#1d1d1d"));
            tvTheirTab.setSelected(false);
            tvTheirTab.setTextColor(Color.parseColor("#FBFFFFFF"));
        } else if (page == 1) {
            tvOurTab.setSelected(false);
            tvOurTab.setTextColor(Color.parseColor("#FBFFFFFF"));
            tvTheirTab.setSelected(true);
            tvTheirTab.setTextColor(Color.parseColor("#1d1d1d"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content is set, which is why it is
        // applied here on the freshly created dialog. Touching outside cancels the dialog, and the
        // window is centered on a semi-transparent background.
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.midtransparent);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        return mDialog;
    }

    @Override
    public void onClick(View view) {

        ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
        // Each tab click redraws at once from the cached list and then re-requests the data. When
        // the reply arrives, onReceiveRankList redraws the same tab through currentPage.
        if (view.getId() == R.id.tv_our_ranklist) {
            updateData(0);
            setCurrentTab(0);
            currentPage = 0;
            IChannelPKCore channelPKCore = ICoreManagerBase.getCore(IChannelPKCore.class);
            channelPKCore.reqPkMvpRankList(channelInfo.topSid, channelInfo.subSid);

        } else if (view.getId() == R.id.tv_their_ranklist) {
            updateData(1);
            setCurrentTab(1);
            currentPage = 1;
            IChannelPKCore channelPKCore = ICoreManagerBase.getCore(IChannelPKCore.class);
            channelPKCore.reqPkMvpRankList(channelInfo.topSid, channelInfo.subSid);

        } else if (view.getId() == R.id.view_close_ranklist) {
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss();

        } else if (view.getId() == R.id.ll_clost) {
            dismissAllowingStateLoss();
        }
    }

    private void setNobodyVisible(boolean visible) {
        tvNobody.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Per-item top offset in pixels: adapter position 0 gets 18dp converted through the app
     * context, and every other item gets the space value. At a density of 2, that gives 36px for
     * the first item and 28px for the rest when space is 14dp.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            //第一个item
            if (0 == parent.getChildAdapterPosition(view)) {
                outRect.top = (int) ResolutionUtils.convertDpToPixel(18, BasicConfig.getInstance().getAppContext());
            } else {
                outRect.top = space;
            }

        }

    }

    /**
     * Created lazily in onEventBind and reused across bind and unbind cycles.
     */
    private EventBinder mEventBinder;

    @BusEvent(busType = 1, busName = "plugin_channelpk")
    public void onReceiveRankList(PKMvp_RankList_EventArgs event) {
        MLog.info(TAG, "onReceiveRankList " + event.toString());
        // Clearing and then adding replaces the whole contents of both cached lists, so entries
        // from an earlier reply never stay mixed in.
        leftList.clear();
        rightList.clear();
        leftList.addAll(event.leftList);
        rightList.addAll(event.rightList);
        // The adapter exists only after onCreateView; the guard lets an event that arrives earlier
        // still fill the lists.
        if(adapter != null){
            adapter.setMvps(event.pkTmvp,event.pkWmvp);
        }
        // Redraws the tab the user last picked rather than resetting the view to tab 0.
        updateData(currentPage);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is built once; calling bindEvent again while bound does nothing because of
        // its compareAndSet guard.
        if (mEventBinder == null) {
            mEventBinder = new PkMvpRankPopDialog$$EventBinder();
        }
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
