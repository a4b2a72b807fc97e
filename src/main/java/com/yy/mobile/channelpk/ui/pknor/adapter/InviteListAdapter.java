/*
 * Shows the channel PK invite candidates in a RecyclerView, reading rows from the PK core's invite
 * list on every count and bind instead of keeping its own copy. Binding fills each row with
 * avatar, a status-dependent invite button, neighbor badge, name, a 1-based number and a rank
 * view. The adapter is the one click listener for every invite button: onBindViewHolder tags the
 * button with its position, and onClick reads that tag back, records the selected item, then
 * notifies the registered listener.
 */
package com.yy.mobile.channelpk.ui.pknor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yy.mobile.channelpk.ChannelpkDataCenter;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.M_Two;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yy.mobile.channelpk.ui.pkrank.ui.RankLevelWithBgView;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yy.mobile.image.CircleCompatImageView;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

import java.util.concurrent.CopyOnWriteArrayList;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Checked in onClick before anything else, so with no listener set a tap neither selects the
     * row nor calls back.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private static final String Tag = "InviteListAdapter";
    private Context mContext;
    /**
     * Stays null until setCurrntInfo receives an in-range position.
     */
    public InviteFriendInfo currntInfo;    // 当前默认选中的主播信息

    public InviteListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 载入想引入的Item视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_nor_friend_item, parent, false);
        // One listener instance serves all rows; the tapped row is found from the position tag set
        // in onBindViewHolder.
        TextView textView = view.findViewById(R.id.bt_invite);
        textView.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CopyOnWriteArrayList<InviteFriendInfo> inviteFriendInfoList = getInviteFriendList();
        // The list is fetched again here and may have shrunk since getItemCount, so a position
        // past its end leaves the row showing whatever it was last bound with.
        if (position >= inviteFriendInfoList.size()) {
            return;
        }
        InviteFriendInfo item = inviteFriendInfoList.get(position);
        if (item == null) {
            return;
        }
        // Clearing the Glide request first stops a load started for a recycled row from later
        // replacing the default portrait.
        if (!FP.empty(item.pic) && null != mContext) {
            Glide.with(mContext).load(item.pic).into(holder.mPic);    //加载头像url
        } else {
            Glide.with(holder.mPic.getContext()).clear(holder.mPic);
            holder.mPic.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.default_portrait_140_140));  //默认头像
        }

        TextView btInvite = holder.btInvite;
        // Stores the bind-time position as an Integer; onClick casts it back to int.
        btInvite.setTag(position);
        // Status 1, 2 and 3 disable the button with the labels "interacting", "not live" and
        // "blocked"; any other value, including 0, enables it as "invite".
        if (item.status == 1) {
            btInvite.setEnabled(false);
            btInvite.setText("互动中");
            btInvite.setTextColor(0x4dffffff);
        } else if (item.status == 2) {
            btInvite.setEnabled(false);
            btInvite.setText("未开播");
            btInvite.setTextColor(0x4dffffff);
        } else if (item.status == 3) {
            btInvite.setEnabled(false);
            btInvite.setText("已屏蔽");
            btInvite.setTextColor(0x4dffffff);
        } else {
            btInvite.setEnabled(true);
            btInvite.setText("邀请");
            btInvite.setTextColor(0xFF000000);
        }

        if (item.isNeighbor == 1) {
            holder.ivNeighbor.setVisibility(View.VISIBLE);
        } else {
            holder.ivNeighbor.setVisibility(View.GONE);
        }

        holder.mTextView.setText(item.name);

        // Position 0 shows "1", position 4 shows "5".
        holder.tvNumber.setText(position + 1 + "");
        int division = item.division;
        int phase = item.phase;
        int starNum = item.starNum;
        // Reset to visible first, because a recycled holder may still be GONE from an earlier row.
        holder.rankLevelWithBgView.setVisibility(View.VISIBLE);
        // specialStyle 1 wins over the M_One/M_Two checks, and the view is hidden only when
        // neither branch applies.
        if (item.specialStyle == 1) {
            holder.rankLevelWithBgView.setRevengeLevelData(division, phase, starNum);
        } else if (M_One.isRankForDialog() || M_Two.isRankForDialog()) {
            holder.rankLevelWithBgView.setRankLevelData(division, phase, starNum);
        } else {
            holder.rankLevelWithBgView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return getInviteFriendList().size();
    }

    public CopyOnWriteArrayList<InviteFriendInfo> getInviteFriendList() {
        // The core owns this list; the adapter holds no reference to it between calls.
        return CoreFactory.getCore(IChannelPKCore.class).getInviteList().inviteList;
    }

    // 自定义ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        public CircleCompatImageView mPic;
        public TextView btInvite;

        public TextView tvNumber;
        public RankLevelWithBgView rankLevelWithBgView;    // 段位展示
        public ImageView ivNeighbor;    // 邻居标识

        public ViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.text);
            mPic = view.findViewById(R.id.pic);
            btInvite = view.findViewById(R.id.bt_invite);
            tvNumber = view.findViewById(R.id.tv_number);
            ivNeighbor = view.findViewById(R.id.iv_neighbor);
            rankLevelWithBgView = view.findViewById(R.id.rank_level_view);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_invite) {
            if (mOnItemClickListener != null) {
                // Unboxes the Integer tag set in onBindViewHolder.
                int position = (int) v.getTag();
                // 获取当前位置对应的角色
                setCurrntInfo(position);
                // 触发回调设置监听器的地方处理监听后的操作
                mOnItemClickListener.onItemClick(v);
            }
        }
    }

    // 设置点击监听器
    public void setOnItemClickListener(OnRecyclerViewItemClickListener l) {
        mOnItemClickListener = l;
    }

    // 设置点击监听器的接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v);
    }

    /**
     * Negative or out-of-range positions are logged and leave both the field and
     * ChannelpkDataCenter.currntInfo unchanged.
     */
    public void setCurrntInfo(int positon) {
        MLog.info(Tag, "positon=" + positon);
        if (positon >= 0 && CoreFactory.getCore(IChannelPKCore.class).getInviteList().inviteList.size() > positon) {
            currntInfo = CoreFactory.getCore(IChannelPKCore.class).getInviteList().inviteList.get(positon);
            // Mirrors the choice into the static field so the selection can be read without this
            // adapter.
            ChannelpkDataCenter.currntInfo = currntInfo;
        }
    }

    public InviteFriendInfo getCurrntInfo() {
        return currntInfo;
    }

}
