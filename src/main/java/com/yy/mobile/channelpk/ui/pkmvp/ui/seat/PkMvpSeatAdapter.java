/*
 * Binds ranked seat entries into seat cells for both sides of a PK. It picks a big or small layout
 * by view type and shows the rank either as an image (when abHit is set) or as styled text. It
 * chooses the head frame and placeholder from the side, whether the seat is the viewer's own,
 * whether it is empty and whether it has failed. MVP seats flip the rank number away and the MVP
 * icon in with rotationY animators. Each animator is stored in its view's tag under R.id.icon_mvp
 * so that a later bind of the recycled holder can cancel it.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.seat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.yy.live.module.guard.GuardIconSet;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yy.mobile.channelpk.utils.ViewUtils;
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils;
import com.yy.mobile.util.StringUtils;

public class PkMvpSeatAdapter extends PkBaseSeatAdapter {

    private int viewType;
    private Typeface mTypeface;

    public PkMvpSeatAdapter(Context context) {
        super(context);
        mTypeface = FontUtils.getTypeFace(context, FontUtils.FontType.YY_Regular);
    }


    @Override
    public SeatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holds only the type of the most recently created holder and is overwritten on each call.
        this.viewType = viewType;
        if (viewType == ITEM_TYPE.ITEM_TYPE_BIG.ordinal()) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_pk_mvp_seat_big, parent, false);
            // Both layouts get a bottom margin of 3. The big seat gets a top margin of 6 and the
            // small one 10, but only when the skin test misses (see changeMargin).
            changeMargin(rootView, 6, 3);
            return new MvpSeatItemHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_pk_nor_seat_small, parent, false);
            changeMargin(rootView, 10, 3);
            return new MvpSeatItemHolder(rootView);
        }
    }

    private void changeMargin(View view, int topM, int bottomM) {
        // With the skin hit, the margins from the layout XML are kept unchanged.
        if (!AbTestUtils.skinHit()) {
            ViewUtils.setLayoutMarginTop(view, topM, bottomM);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SeatItemHolder baseHolder, final int position) {
        // The cast holds because both branches of onCreateViewHolder return MvpSeatItemHolder.
        MvpSeatItemHolder holder = (MvpSeatItemHolder) baseHolder;
        PkMvpSeatRankItem item = items.get(position);
        if (item != null) {
            // iconMvp is null when the inflated layout has no icon_mvp view, and then the MVP flip
            // is skipped entirely.
            if (holder.iconMvp != null) {
                if (item.isMvp()) {
                    // The number turns from 0 to 90 degrees over the first 500 ms, ending edge-on.
                    // The icon then turns from -90 to 0 from 500 to 1000 ms, so the two read as
                    // one card flip.
                    playMinAnimationWithRotation(holder.getNumView());
                    playMaxAnimationWithRotation(holder.iconMvp, 500);
                } else {
                    // A recycled holder may still run a flip from an earlier MVP bind. Cancelling
                    // stops it where it is, so the rotations are then reset by hand and the icon
                    // hidden.
                    cancelRotation(holder.getNumView());
                    cancelRotation(holder.iconMvp);
                    holder.getNumView().setRotationY(0);
                    holder.iconMvp.setRotationY(-90);
                    holder.iconMvp.setVisibility(View.GONE);
                }
            }
            try {
                // The custom typeface matters only in text mode. Any failure setting it is printed
                // and the bind continues.
                if (!abHit) {
                    holder.tvRankNumber.setTypeface(mTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A rebound seat drops its pending head load before it shows a default head.
            Glide.with(mContext).clear(holder.ciHead);
            // Opposing side: in text mode the number is always white on the "them" background,
            // with no self-highlight.
            if (!item.isOurTeam()) {
                if (abHit) {
                    int resId = getNumResId(false, item.isMyself(), item.rankNum());
                    holder.ivRankNumber.setImageResource(resId);
                } else {
                    holder.tvRankNumber.setTextColor(Color.parseColor("#ffffff"));
                    holder.tvRankNumber.setText(item.rankNum() + "");
                    holder.tvRankNumber.setBackgroundResource(R.drawable.bkg_pk_mvp_number_them);
                }
                // A uid of 0 marks an empty seat. It gets the "nobody" frame and a placeholder,
                // which is blue in image mode here and yellow on our side.
                if (item.uid != 0) {
                    if (!StringUtils.isEmpty(item.getHeadImageUrl())) {
                        Glide.with(mContext)
                                .load(item.getHeadImageUrl())
                                .apply(mGlideOptions)
                                .into(holder.ciHead);
                    } else {
                        holder.ciHead.setImageResource(R.drawable.default_portrait);
                    }
                    holder.rlHeadBkg.setImageResource(R.drawable.bkg_head_out_them);
                } else {
                    holder.rlHeadBkg.setImageResource(R.drawable.bkg_head_out_them_nobody);
                    int nobodyResId = R.drawable.pk_mvp_seat_nobody;
                    if (abHit) {
                        nobodyResId = R.drawable.seat_nobody_blue;
                    }
                    holder.ciHead.setImageDrawable(SafeDrawableUtil
                            .getDrawable(nobodyResId));
                }
                if (item.isFirstRank()) {
                    playFirstInRankAnimation(holder.vScanLight, holder.itemView);
                }
            } else {
                // Our side: in text mode the number colour is left to the branches below, which
                // set it per seat.
                if (abHit) {
                    int resId = getNumResId(true, item.isMyself(), item.rankNum());
                    holder.ivRankNumber.setImageResource(resId);
                } else {
                    holder.tvRankNumber.setText(item.rankNum() + "");
                    holder.tvRankNumber.setBackgroundResource(R.drawable.bkg_pk_mvp_number_us);
                }
                if (item.uid != 0) {
                    if (!StringUtils.isEmpty(item.getHeadImageUrl())) {
                        Glide.with(mContext)
                                .load(item.getHeadImageUrl())
                                .apply(mGlideOptions)
                                .into(holder.ciHead);
                    } else {
                        holder.ciHead.setImageResource(R.drawable.default_portrait);
                    }
                    // The viewer's own seat gets black text on the "me" background and the "me"
                    // head frame.
                    if (item.isMyself()) {
                        if (abHit) {
                            int resId = getNumResId(true, true, item.rankNum());
                            holder.ivRankNumber.setImageResource(resId);
                        } else {
                            holder.tvRankNumber.setBackgroundResource(R.drawable.bkg_pk_mvp_number_me);
                            holder.tvRankNumber.setTextColor(Color.parseColor("#000000"));
                        }
                        holder.rlHeadBkg.setImageResource(R.drawable.bkg_head_out_me);
                    } else {
                        if (abHit) {
                            int resId = getNumResId(true, false, item.rankNum());
                            holder.ivRankNumber.setImageResource(resId);
                        } else {
                            holder.tvRankNumber.setTextColor(Color.parseColor("#ffffff"));
                        }
                        holder.rlHeadBkg.setImageResource(R.drawable.bkg_head_out_us);
                    }
                } else {
                    if (abHit) {
                        int resId = getNumResId(true, false, item.rankNum());
                        holder.ivRankNumber.setImageResource(resId);
                    } else {
                        holder.tvRankNumber.setTextColor(Color.parseColor("#ffffff"));
                    }
                    holder.rlHeadBkg.setImageResource(R.drawable.bkg_head_out_us_nobody);
                    int nobodyResId = R.drawable.pk_mvp_seat_nobody;
                    if (abHit) {
                        nobodyResId = R.drawable.seat_nobody_yellow;
                    }
                    holder.ciHead.setImageDrawable(SafeDrawableUtil
                            .getDrawable(nobodyResId));
                }
                if (item.isFirstRank()) {
                    playFirstInRankAnimation(holder.vScanLight, holder.itemView);
                }
            }
            // set status : fail or mvp?
            if (item.isFailed() && !item.isMvp()) {
                holder.rlHeadBkg.setImageResource(R.drawable.bkg_head_pk_mvp_ace);
                if (abHit) {
                    int resId = getFailNumResId(item.rankNum());
                    holder.ivRankNumber.setImageResource(resId);
                } else {
                    holder.tvRankNumber.setBackgroundResource(R.drawable.bkg_pk_mvp_number_ace);
                    holder.tvRankNumber.setTextColor(Color.parseColor("#ffffff"));
                }
                holder.headCover.setVisibility(View.VISIBLE);
            } else {
                // Hiding the cover explicitly keeps a recycled holder from showing the cover of a
                // failed seat it bound earlier.
                holder.headCover.setVisibility(View.GONE);
            }
            // The guard badge appears only in image mode and only when the layout has the view. A
            // guardianType of 0 or less hides it.
            if (abHit && holder.ivGuard != null) {
                if (item.guardianType > 0) {
                    holder.ivGuard.setImageResource(GuardIconSet.Companion.getIconResId(item.guardianType));
                    holder.ivGuard.setVisibility(View.VISIBLE);
                } else {
                    holder.ivGuard.setVisibility(View.GONE);
                }
            }
        }
        // The listener captures the position passed to this bind and reports that index, not the
        // holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Extends the base holder with the MVP icon, scan-light view, failure cover and guard badge.
     * Each of these is null if the inflated layout lacks its id.
     */
    public class MvpSeatItemHolder extends SeatItemHolder {
        View iconMvp;
        View vScanLight;
        CircleCoverView headCover;
        ImageView ivGuard;

        MvpSeatItemHolder(View itemView) {
            super(itemView);
            iconMvp = itemView.findViewById(R.id.icon_mvp);
            vScanLight = itemView.findViewById(R.id.v_scan_light);
            headCover = itemView.findViewById(R.id.head_corver);
            ivGuard = itemView.findViewById(R.id.iv_pk_guard_item);
        }
    }

    /**
     * The delay argument is used as the duration, and the start delay is fixed at 500 ms. With 500
     * passed in, the icon turns in from 500 to 1000 ms and becomes visible only when it starts, so
     * it stays hidden during the wait.
     */
    private void playMaxAnimationWithRotation(final View view, long delay) {
        ObjectAnimator animatorRY = ObjectAnimator.ofFloat(view, "rotationY", -90f, 0f);
        animatorRY.setDuration(delay);
        animatorRY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorRY.setStartDelay(500);
        // Storing the animator lets cancelRotation stop it if the holder is rebound before it
        // finishes.
        view.setTag(R.id.icon_mvp, animatorRY);
        animatorRY.start();
    }

    /**
     * Ends with the view at 90 degrees, edge-on and visually gone, without changing its
     * visibility. A later non-MVP bind must reset rotationY to 0.
     */
    private void playMinAnimationWithRotation(final View view) {
        ObjectAnimator animatorRY = ObjectAnimator.ofFloat(view, "rotationY", 0f, 90f);
        animatorRY.setDuration(500);
        // The tag key R.id.icon_mvp is reused on the number view, so one key serves both animated
        // views.
        view.setTag(R.id.icon_mvp, animatorRY);
        animatorRY.start();
    }

    private void cancelRotation(View view) {
        // Does nothing when no animator was stored, for example on a freshly created holder.
        Object tag = view.getTag(R.id.icon_mvp);
        if (tag instanceof Animator) {
            ((Animator) tag).cancel();
        }
    }
}
