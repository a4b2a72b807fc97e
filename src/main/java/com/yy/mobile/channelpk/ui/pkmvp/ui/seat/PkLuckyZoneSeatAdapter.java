/*
 * Binds lucky-zone seats. onCreateViewHolder inflates the big layout for the base's big view type
 * and the small one otherwise. onBindViewHolder then sets the crown, guardian and star
 * decorations, shows the rank as an image or as DIN-font text according to abHit, and picks the
 * head image and ring background from the team, the guardian flag and whether uid is nonzero. A
 * tap reports the bound position to the base class's listener.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.seat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.utils.FontUtil;
import com.yy.mobile.util.StringUtils;

public class PkLuckyZoneSeatAdapter extends PkBaseSeatAdapter {
    private static final String TAG = "[11-欢乐斗-PkLuckyZoneSeatAdapter]";

    public PkLuckyZoneSeatAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public LuckySeatItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The big view type is only returned for a rank-1 item, as decided by getItemViewType in
        // the base class.
        if (viewType == ITEM_TYPE.ITEM_TYPE_BIG.ordinal()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_pk_lucky_zone_seat_big, parent, false);
            return new LuckySeatItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_pk_lucky_zone_seat_small, parent, false);
            return new LuckySeatItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SeatItemHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        // The cast holds because onCreateViewHolder only ever returns LuckySeatItemHolder.
        LuckySeatItemHolder holder = (LuckySeatItemHolder) viewHolder;
        PkMvpSeatRankItem item = items.get(position);
        // A null entry skips every view update, and only the click listener below is set for it.
        if (item != null) {
            // The order of the checks matters. The guardian look applies only to a big (rank-1)
            // item. A guardian in a small row falls through to the special branch when isSpecial
            // is set, and otherwise to the plain branch.
            if (item.isGuardian && holder.getItemViewType() == ITEM_TYPE.ITEM_TYPE_BIG.ordinal()) {
                holder.imgGuardian.setVisibility(View.VISIBLE);
                holder.imgCrown.setVisibility(View.VISIBLE);
                holder.lvRankItem.setVisibility(View.GONE);
                holder.ivStar.setVisibility(View.GONE);
                holder.imgGuardian.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_guardian_god));
                holder.imgCrown.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_luckyzone_god_crown));
            } else if (item.isSpecial) {
                holder.ivStar.setVisibility(View.VISIBLE);
                holder.lvRankItem.setVisibility(View.VISIBLE);
                holder.imgGuardian.setVisibility(View.GONE);
                holder.imgCrown.setVisibility(View.VISIBLE);

                if (item.isOurTeam()) {
                    holder.imgCrown.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_luckyzone_red_crown));
                } else {
                    holder.imgCrown.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.icon_luckyzone_blue_crown));
                }
            } else {
                holder.imgGuardian.setVisibility(View.GONE);
                holder.imgCrown.setVisibility(View.GONE);
                holder.lvRankItem.setVisibility(View.VISIBLE);
                holder.ivStar.setVisibility(View.GONE);
            }


            // Only the rank view that the holder made visible for abHit gets filled in.
            if (abHit) {
                int resId = getNumResId(item.isOurTeam(), item.isMyself(), item.rankNum());
                holder.ivRankNumber.setImageResource(resId);
            } else {
                holder.tvRankNumber.setTypeface(FontUtil.getTypeFace(BasicConfig.getInstance().getAppContext(), FontUtil.FontType.DIN_MITTELSCHRIFT_ALTERNATE));
                holder.tvRankNumber.setText(item.rankNum() + "");
            }


            // Clears any earlier Glide request on this recycled head view, so a late-finishing
            // load for a previous item cannot overwrite the new image.
            Glide.with(mContext).clear(holder.ciHead);
            // Opponent seats use the "them" number background. A uid of 0 shows the placeholder
            // head with the "nobody" ring. Any other uid loads the head URL, or shows the default
            // portrait when the URL is empty, with the guardian ring or the plain ring.
            if (!item.isOurTeam()) {
                holder.tvRankNumber.setTextColor(Color.parseColor("#ffffff"));
                holder.lvRankItem.setBackgroundResource(R.drawable.bkg_pk_luckyzone_number_them);
                if(item.uid != 0){
                    if(!StringUtils.isEmpty(item.getHeadImageUrl())){
                        Glide.with(mContext).load(item.getHeadImageUrl()).apply(mGlideOptions).into(holder.ciHead);
                    }else{
                        holder.ciHead.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.default_portrait));
                    }

                    if(item.isGuardian){
                        holder.rlHeadBkg.setImageResource(R.drawable.bkg_luckyzone_head_out_guardian);
                    }else{
                        holder.rlHeadBkg.setImageResource(R.drawable.bkg_head_out_them);
                    }
                }else{
                    holder.rlHeadBkg.setImageResource(R.drawable.bg_lucky_zone_head_out_them_nobody);
                    holder.ciHead.setImageDrawable(SafeDrawableUtil.getDrawable( R.drawable.pk_mvp_seat_nobody));
                }

            } else {

                // Our team mirrors the opponent branch but uses the "us" backgrounds and rings.
                holder.lvRankItem.setBackgroundResource(R.drawable.bkg_pk_luckyzone_number_us);
                if(item.uid != 0){
                    if(!StringUtils.isEmpty(item.getHeadImageUrl())){
                        Glide.with(mContext).load(item.getHeadImageUrl()).apply(mGlideOptions).into(holder.ciHead);
                    }else{
                        holder.ciHead.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.default_portrait));

                    }
                    holder.tvRankNumber.setTextColor(Color.parseColor("#ffffff"));
                    if(item.isGuardian){
                        holder.rlHeadBkg.setImageResource(R.drawable.bkg_luckyzone_head_out_guardian);
                    }else{
                        holder.rlHeadBkg.setImageResource(R.drawable.bg_pk_lucky_zone_head_out_us);
                    }

                }else{
                    //空位
                    holder.tvRankNumber.setTextColor(Color.parseColor("#ffffff"));
                    holder.rlHeadBkg.setImageResource(R.drawable.bg_lucky_zone_head_out_us_nobody);
                    holder.ciHead.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.pk_mvp_seat_nobody));
                }

            }
        }

        // The listener captures the position given to this bind. setItems rebinds every row
        // through notifyDataSetChanged, so the position matches the list after each full refresh.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) mItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Adds the guardian, crown, star and rank-container views, looked up in whichever layout
     * onCreateViewHolder inflated.
     */
    private class LuckySeatItemHolder extends SeatItemHolder {
        ImageView imgGuardian;
        ImageView imgCrown;
        LinearLayout lvRankItem;
        ImageView ivStar;

        LuckySeatItemHolder(View itemView) {
            super(itemView);
            imgGuardian = itemView.findViewById(R.id.img_guardian);
            imgCrown = itemView.findViewById(R.id.img_crown);
            lvRankItem = itemView.findViewById(R.id.lv_pk_rank_item);
            ivStar = itemView.findViewById(R.id.iv_luckyzone_seat_star);

        }

    }
}
