/*
 * Turns a list of rank entries into RecyclerView rows, each with an MVP badge or rank number, a
 * guard badge, a round avatar, the nickname and the score. Callers supply two MVP uids through
 * setMvps and the entries through setData, which copies them and redraws all rows. setMvps
 * triggers no redraw, so it must come before setData to affect rows already on screen. Row clicks
 * go to the listener set with setListener, along with the row position and uid.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yy.live.module.guard.GuardIconSet;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class PkMvpRankListAdapter extends RecyclerView.Adapter<PkMvpRankListAdapter.PkMvpRankListViewHolder>{

    private ArrayList<PkMvpRankListItem> items  = new ArrayList<>();
    private Context mContext;

    private RequestOptions mGlideOptions;
    private Typeface yyRegular;
    private OnItemClickListener mListener;
    /**
     * Both MVP uids stay 0 until setMvps runs. Any row whose uid equals either one gets the MVP
     * badge in place of its number, wherever the row sits in the list.
     */
    private long   pkTmvp;
    private long   pkWmvp;

    public PkMvpRankListAdapter(Context context) {
        mContext = context;
        mGlideOptions = new RequestOptions().circleCrop();
        yyRegular= FontUtils.getTypeFace(context, FontUtils.FontType.YY_Regular);
    }

    @Override
    public PkMvpRankListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_mvp_ranklist_item,parent,false);
        return new PkMvpRankListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PkMvpRankListViewHolder holder, final int position) {
        final PkMvpRankListItem item = items.get(position);
        try {
            holder.tvRankNumber.setTypeface(yyRegular);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Here the position does not matter. The else branch resets the text and background that a
        // recycled holder may still carry.
        if(item.getUid()==pkTmvp || item.getUid()==pkWmvp){
            holder.tvRankNumber.setText("");
            holder.tvRankNumber.setBackgroundResource(R.drawable.icon_pk_mvp);
        }else {
            holder.tvRankNumber.setText(String.valueOf(item.getRank()));
            holder.tvRankNumber.setBackgroundResource(0);
        }

        // A guardianType above 0 picks its icon from GuardIconSet. A value of 0 or below hides the
        // badge, which also clears it from a recycled row.
        if(item.getGuardianType() > 0){
            holder.ivGuard.setImageResource(GuardIconSet.Companion.getIconResId(item.getGuardianType()));
            holder.ivGuard.setVisibility(View.VISIBLE);
        }else{
            holder.ivGuard.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(item.getHeadUrl()).apply(mGlideOptions).into(holder.ciHead);

        // The nickname is shown as received, with no decoding.
        holder.tvNick.setText(item.getNick());
        try {
            holder.tvScore.setTypeface(yyRegular);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both the score and the rank number use the same typeface loaded once in the constructor.
        holder.tvScore.setText(String.valueOf(item.getScore()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(position,item.getUid());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener{
        public void onItemClick(int position,long uid);
    }

    /**
     * The fields are public and are looked up once per inflated row, in the constructor.
     */
    public class PkMvpRankListViewHolder extends RecyclerView.ViewHolder{
        public TextView tvRankNumber;
        public ImageView ciHead;
        public TextView tvNick;
        public TextView tvScore;
        public ImageView ivGuard;
        public PkMvpRankListViewHolder(View itemView) {
            super(itemView);
            tvRankNumber = itemView.findViewById(R.id.tv_rank_num);
            ciHead = itemView.findViewById(R.id.iv_head);
            tvNick = itemView.findViewById(R.id.tv_nick_name);
            tvScore = itemView.findViewById(R.id.tv_score);
            ivGuard = itemView.findViewById(R.id.iv_guard);
        }
    }

    public void setData(List<PkMvpRankListItem> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }



    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only stores the ids; rows already drawn keep their badges until their next bind, such as the
     * one setData triggers.
     */
    public void setMvps(long tMvp,long wMvp){
        this.pkWmvp =wMvp;
        this.pkTmvp =tMvp;
    }



}
