/*
 * Turns a list of rank entries into RecyclerView rows, each with a rank number or a guardian
 * badge, a round avatar, a nickname and a score. Callers push a fresh list through setData, which
 * copies it and redraws every row. They must call setGuardian before that, because
 * onBindViewHolder reads the guardian uid while binding and changing it alone redraws nothing. A
 * click on a row goes to the listener set with setListener, passing the row position and the
 * entry's uid.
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
import com.yy.hiidostatis.inner.util.cipher.Base64Util;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class PkLuckyZoneRankAdapter extends RecyclerView.Adapter<PkLuckyZoneRankAdapter.PkMvpRankListViewHolder>{

    /**
     * The adapter keeps its own copy of the entries. setData replaces the contents instead of
     * holding the caller's list, so later changes to that list reach the rows only through another
     * setData call.
     */
    private ArrayList<PkMvpRankListItem> items  = new ArrayList<>();
    private Context mContext;

    private RequestOptions mGlideOptions;
    private Typeface yyRegular;
    private OnItemClickListener mListener;
    /**
     * Stays 0 until setGuardian is called.
     */
    private long   guardianId;

    public PkLuckyZoneRankAdapter(Context context) {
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

        // The badge replaces the number only in the first row, and only when that row's uid equals
        // guardianId; a matching uid lower in the list still shows its rank number. The else
        // branch clears the background, which a recycled holder may still carry from the badge
        // case.
        if(item.getUid() == guardianId && position == 0){
            holder.tvRankNumber.setText("");
            holder.tvRankNumber.setBackgroundResource(R.drawable.icon_guardian_god);
        }else {
            holder.tvRankNumber.setText(String.valueOf(item.getRank()));
            holder.tvRankNumber.setBackgroundResource(0);
        }

        Glide.with(mContext).load(item.getHeadUrl()).apply(mGlideOptions).into(holder.ciHead);

        // nick arrives Base64-encoded
        byte[] decode = Base64Util.decode(item.getNick());
        // The decoded bytes become text using the platform default charset.
        String strNick = new String(decode);
        holder.tvNick.setText(strNick);
        try {
            holder.tvScore.setTypeface(yyRegular);
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.tvScore.setText(String.valueOf(item.getScore()));

        // The position is captured at bind time, so the listener reports the index the row had
        // when it was last bound.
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
        // The count follows the copied list, so it is 0 until the first setData.
        return items.size();
    }

    public interface OnItemClickListener{
        public void onItemClick(int position,long uid);
    }

    class PkMvpRankListViewHolder extends RecyclerView.ViewHolder{
        private TextView tvRankNumber;
        private ImageView ciHead;
        private TextView tvNick;
        private TextView tvScore;

        private PkMvpRankListViewHolder(View itemView) {
            super(itemView);
            tvRankNumber = itemView.findViewById(R.id.tv_rank_num);
            ciHead = itemView.findViewById(R.id.iv_head);
            tvNick = itemView.findViewById(R.id.tv_nick_name);
            tvScore = itemView.findViewById(R.id.tv_score);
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

    public void setGuardian(long guardianId){
        this.guardianId=guardianId;
    }



}
