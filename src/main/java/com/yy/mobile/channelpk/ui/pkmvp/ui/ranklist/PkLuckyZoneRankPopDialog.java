/*
 * Shows the lucky zone ranking as a centered popup with two tabs, one for each side of the current
 * channel PK, and a list filled by PkLuckyZoneRankAdapter. The starting tab comes in through
 * newInstance's arguments. Building the view selects that tab, which asks IChannelPKCore for that
 * side's rank list using the channel ids from the current PK info. The reply does not come back to
 * the caller; it arrives later as a bus event through the generated event binder, and
 * onReceiveRankList pushes it into the adapter and toggles the empty notice. Switching tabs
 * repeats the request for the other side, and tapping a row opens that user's info card.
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

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.PKLuckZone_RankList_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运区排行弹框
 */
public class PkLuckyZoneRankPopDialog extends PopupComponent implements View.OnClickListener {

    private static final String TAG = "[11-欢乐斗-PkLuckyZoneRankPopDialog]";
    private ImageView ivClose;
    private RecyclerView rvRanklist;
    private TextView tvOurTab;
    private TextView tvTheirTab;
    private TextView tvNobody;

    private PkLuckyZoneRankAdapter adapter;
    private int mCurrentPage = 0;                                            //当前tab页,0：我-1:他方
    /**
     * Holds the last received entries; the adapter copies them again in setData.
     */
    private List<PkMvpRankListItem> rankList = new ArrayList<>();

    /*************************************************life cycle*************************************************************/
    public static PkLuckyZoneRankPopDialog newInstance(int page) {
        // The page travels in the arguments bundle, so onCreate reads it back from there and falls
        // back to 0 when it is absent.
        PkLuckyZoneRankPopDialog f = new PkLuckyZoneRankPopDialog();
        Bundle args = new Bundle();
        args.putInt("page", page);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, 16973833);

        Bundle bundle = getArguments();
        if(bundle != null){
            mCurrentPage = bundle.getInt("page",0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = View.inflate(getActivity(), R.layout.layout_pk_lucky_zone_ranklist, null);

        //ui
        ivClose = mRootView.findViewById(R.id.view_close_ranklist);
        tvOurTab = mRootView.findViewById(R.id.tv_our_ranklist);
        tvTheirTab = mRootView.findViewById(R.id.tv_their_ranklist);
        rvRanklist =  mRootView.findViewById(R.id.rv_ranklist);
        tvNobody = mRootView.findViewById(R.id.tv_nobody);

        //adapter
        adapter = new PkLuckyZoneRankAdapter(getContext());
        adapter.setListener(new PkLuckyZoneRankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long uid) {

               // Nothing opens when the uid is 0 or below, or when the dialog is no longer
               // attached to an activity, because the info card needs the activity's fragment
               // manager.
               if(uid > 0 && getActivity() != null){
                   ICoreManagerBase.getCore(IAnchorInfoCardCore.class).showPersonalInfoCard(getActivity().getSupportFragmentManager(), uid, false);
               }
            }
        });

        //LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRanklist.setLayoutManager(linearLayoutManager);
        // Rows after the first are spaced 14 dp apart, converted to pixels; SpaceItemDecoration
        // gives the first row its own top gap.
        rvRanklist.addItemDecoration(new SpaceItemDecoration((int) ResolutionUtils.convertDpToPixel(14, BasicConfig.getInstance().getAppContext())));
        rvRanklist.setAdapter(adapter);

        ivClose.setOnClickListener(this);
        tvOurTab.setOnClickListener(this);
        tvTheirTab.setOnClickListener(this);
        // The empty notice stays visible until onReceiveRankList reports a non-empty list.
        setNobodyVisible(true);

        // This runs after the adapter and views exist, because setCurrentTab styles the tabs and
        // starts the request whose reply fills the adapter.
        setCurrentTab(mCurrentPage);
        return mRootView;
    }

    /**
     * Styles the tabs for the given page and requests that side's list. Only 0 and 1 change the
     * tab styles, but any page other than 0 requests the right-hand channel's ids; for example,
     * page 1 sends rtopcid and rsubcid.
     */
    private void setCurrentTab(int page) {
        mCurrentPage = page;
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

        //0：左方频道，其他：右方频道
        ChannelPkNotifyInfo info = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        long  topSid ;
        long  subSid ;
        if(page == 0){
            topSid = info.ltopcid;
            subSid = info.lsubcid;
        }else{
            topSid = info.rtopcid;
            subSid = info.rsubcid;
        }
        // The list does not come back from this call; it arrives as a
        // PKLuckZone_RankList_EventArgs event handled by onReceiveRankList.
        ICoreManagerBase.getCore(IChannelPKCore.class).reqPkLuckyZoneRankList(topSid,subSid);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // Touching outside closes the popup, and the title feature is dropped before the dialog
        // shows any content.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(R.color.midtransparent);
            window.setGravity(Gravity.CENTER);
        }
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_our_ranklist){
            // Clicking the tab that is already selected does nothing, so no duplicate request is
            // sent.
            if(mCurrentPage == 1){
                setCurrentTab(0);
            }
        }else if(id == R.id.tv_their_ranklist){
            if(mCurrentPage == 0){
                setCurrentTab(1);
            }
        }else if(id == R.id.view_close_ranklist){
            // Closes the dialog even if its state has already been saved.
            dismissAllowingStateLoss();
        }
    }


    private void setNobodyVisible(boolean visble) {
        tvNobody.setVisibility(visble ? View.VISIBLE:View.GONE);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example: with space at 14 dp, the row at adapter position 0 gets an 18 dp top offset
            // and every later row gets 14 dp. Only the top edge is set.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = (int) ResolutionUtils.convertDpToPixel(18, BasicConfig.getInstance().getAppContext());
            } else {
                outRect.top = space;
            }
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused, and its own invoke flag keeps a second bindEvent
        // from subscribing again.
        if (mEventBinder == null) {
            mEventBinder = new PkLuckyZoneRankPopDialog$$EventBinder();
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

   private EventBinder mEventBinder;

    /**
     * Receives the reply to reqPkLuckyZoneRankList from the plugin_channelpk bus.
     */
    @BusEvent(busType = 1, busName = "plugin_channelpk")
    public void onReceiveRankList(PKLuckZone_RankList_EventArgs event) {
        MLog.info(TAG,"onReceiveRankList "+ event.toString());
        rankList.clear();
        rankList.addAll(event.rankList);
        // An empty reply shows the notice and also clears any rows left from the other tab.
        setNobodyVisible(rankList.size() == 0);
        if(adapter != null){
            // The guardian id is set before setData so the redraw that setData triggers already
            // sees it.
            adapter.setGuardian(event.guardianId);
            adapter.setData(rankList);
        }
    }
}
