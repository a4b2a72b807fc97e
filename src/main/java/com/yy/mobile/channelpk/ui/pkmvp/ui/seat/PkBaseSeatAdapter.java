/*
 * Holds the shared state and helpers for seat rank adapters. It keeps the PkMvpSeatRankItem list,
 * returns the big view type for a rank-1 item and the small type otherwise, and reads
 * AbTestUtils.skinHit() once in the constructor into abHit. abHit decides whether holders show the
 * rank as an image or as text. Subclasses inflate and bind the views themselves, using getNumResId
 * or getFailNumResId for rank images and playFirstInRankAnimation for the entry effect. Item taps
 * go to the listener set with setItemClickListener.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.seat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.image.CircleCompatImageView;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

abstract class PkBaseSeatAdapter extends RecyclerView.Adapter<PkBaseSeatAdapter.SeatItemHolder> {

    private static final String TAG = "PkBaseSeatAdapter";
    protected Context mContext;
    protected RequestOptions mGlideOptions;
    protected OnItemClickListener mItemClickListener;
    public final static int BIG_ITEM_WIDTH = 32;
    public final static int SMALL_ITEM_WIDTH = 28;
    /**
     * The ordinals serve as the view-type ints, with BIG as 0 and SMALL as 1. getItemViewType and
     * the subclass onCreateViewHolder both compare through ordinal(), so they stay consistent with
     * each other.
     */
    protected enum ITEM_TYPE {
        ITEM_TYPE_BIG,
        ITEM_TYPE_SMALL
    }

    protected ArrayList<PkMvpSeatRankItem> items = new ArrayList<>();

    /**
     * Read only once, at construction time. Holders pick their visible rank view from it and
     * binding picks image or text from it, so both always agree.
     */
    boolean abHit = false;
    PkBaseSeatAdapter(Context context) {
        this.mContext = context;
        mGlideOptions = new RequestOptions().circleCrop();
        abHit = AbTestUtils.skinHit();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            MLog.error(TAG, "items == null");
            return ITEM_TYPE.ITEM_TYPE_SMALL.ordinal();
        }
        // An out-of-range position or a null entry falls back to the small type with an error log
        // instead of throwing.
        if (position >= items.size()) {
            MLog.error(TAG, "out of index position = " + position + " size = " + items.size());
            return ITEM_TYPE.ITEM_TYPE_SMALL.ordinal();
        }
        PkMvpSeatRankItem item = items.get(position);
        if (item == null) {
            MLog.error(TAG, "item == null");
            return ITEM_TYPE.ITEM_TYPE_SMALL.ordinal();
        }

        // Only rank 1 uses the big layout: rank 1 gives type 0, while rank 2 or any other value
        // gives type 1.
        int rankNu = item.rankNum();
        return rankNu == 1 ? ITEM_TYPE.ITEM_TYPE_BIG.ordinal() : ITEM_TYPE.ITEM_TYPE_SMALL.ordinal();

    }

    /**
     * Copies the given entries into the adapter's own list and rebinds every row through
     * notifyDataSetChanged.
     */
    public void setItems(List<PkMvpSeatRankItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so any change a caller makes is not announced to the
     * RecyclerView.
     */
    public List<PkMvpSeatRankItem> getItems() {
        return items;
    }

    protected class SeatItemHolder extends RecyclerView.ViewHolder {

        CircleCompatImageView ciHead;
        TextView tvRankNumber;
        ImageView ivRankNumber;
        ImageView rlHeadBkg;

        protected SeatItemHolder(View itemView) {
            super(itemView);
            ciHead = itemView.findViewById(R.id.iv_pk_head_item);
            tvRankNumber = itemView.findViewById(R.id.tv_pk_rank_item);
            ivRankNumber = itemView.findViewById(R.id.iv_pk_rank_item);
            rlHeadBkg = itemView.findViewById(R.id.iv_head_bkg);
            // Exactly one of the two rank views is visible, chosen by abHit, and getNumView
            // returns that same view.
            if (abHit) {
                tvRankNumber.setVisibility(View.GONE);
                ivRankNumber.setVisibility(View.VISIBLE);
            } else {
                tvRankNumber.setVisibility(View.VISIBLE);
                ivRankNumber.setVisibility(View.GONE);
            }
        }

        View getNumView() {
            return abHit ? ivRankNumber : tvRankNumber;
        }
    }

    /**
     * isMe is checked before isOurTeam, so your own entry always gets the "me" image whichever
     * team it belongs to. Only ranks 1 to 4 are mapped. For example, rank 2 with isMe true gives
     * num_me_2, while rank 5 or 0 falls through to 0, which is not a valid resource id.
     */
    int getNumResId(boolean isOurTeam, boolean isMe, int rankNum) {
        if (isMe) {
            switch (rankNum) {
                case 1:
                    return R.drawable.num_me_1;
                case 2:
                    return R.drawable.num_me_2;
                case 3:
                    return R.drawable.num_me_3;
                case 4:
                    return R.drawable.num_me_4;
            }
        } else if (isOurTeam) {
            switch (rankNum) {
                case 1:
                    return R.drawable.num_yellow_1;
                case 2:
                    return R.drawable.num_yellow_2;
                case 3:
                    return R.drawable.num_yellow_3;
                case 4:
                    return R.drawable.num_yellow_4;
            }
        } else {
            switch (rankNum) {
                case 1:
                    return R.drawable.num_blue_1;
                case 2:
                    return R.drawable.num_blue_2;
                case 3:
                    return R.drawable.num_blue_3;
                case 4:
                    return R.drawable.num_blue_4;
            }
        }
        return 0;
    }

    /**
     * Maps ranks 1 to 4 to the fail number images; any other rank returns 0.
     */
    int getFailNumResId(int rankNum) {
        switch (rankNum) {
            case 1:
                return R.drawable.num_fail_1;
            case 2:
                return R.drawable.num_fail_2;
            case 3:
                return R.drawable.num_fail_3;
            case 4:
                return R.drawable.num_fail_4;
        }
        return 0;
    }

    /**
     * Scales the view from 20% to full size on both axes together over the given duration.
     */
    private void playMaxAnimation(View view, long millisecond) {
        ObjectAnimator tran1 = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1);
        ObjectAnimator tran2 = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1);
        AnimatorSet demo = new AnimatorSet();
        demo.play(tran1).with(tran2);
        demo.setDuration(millisecond);
        demo.start();
    }

    /**
     * The number pops in over 500ms. The scan light starts 700ms later, about 200ms after the pop
     * ends, and slides from -31dp to +31dp over 500ms. The listener keeps the light visible only
     * while it is moving.
     */
    protected void playFirstInRankAnimation(View scanLight,View viewNumber) {
        playMaxAnimation(viewNumber,500);

        ObjectAnimator transX = ObjectAnimator.ofFloat(scanLight, "translationX",
                -ScreenUtil.getInstance().dip2px(31),
                ScreenUtil.getInstance().dip2px(31));
        transX.setDuration(500);
        transX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                scanLight.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                scanLight.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        transX.setStartDelay(700);
        transX.start();

    }

    /**
     * The listener may be null; subclasses check for it before calling.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
