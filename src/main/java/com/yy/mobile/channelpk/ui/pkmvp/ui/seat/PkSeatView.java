/*
 * Manages a PK seat strip made of a logo and two horizontal RecyclerViews, one for our seats and
 * one for theirs. The caller supplies the adapters, and one spacing decoration instance is shared
 * by both lists and replaced on each setItemSpace call. The logo starts as a skin-dependent icon
 * and can later be replaced by a drawable or by an image loaded from a URL.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.seat;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.util.StringUtils;

public class PkSeatView {

    /**
     * 麦位数.
     */
    public static final int MAX_SIZE_SEAT = 4;

    private Context mContext;
    private ImageView mImageLogo;
    private RecyclerView rvOurSeat, rvTheirSeat;
    private SpaceItemDecoration curSpaceItemDecoration;

    public PkSeatView(View view) {
        mContext = view.getContext();
        initView(view);
    }

    private void initView(View rootView) {
        mImageLogo = rootView.findViewById(R.id.img_seat_logo);
        mImageLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageLogo.setImageResource(getPkIconResId());
        rvOurSeat = rootView.findViewById(R.id.rv_seat_us);
        rvTheirSeat = rootView.findViewById(R.id.rv_seat_them);

        // Each list gets its own LayoutManager because a LinearLayoutManager can be attached to
        // only one RecyclerView.
        LinearLayoutManager linearLayoutManagerLeft = new LinearLayoutManager(mContext);
        linearLayoutManagerLeft.setOrientation(RecyclerView.HORIZONTAL);
        LinearLayoutManager linearLayoutManagerRight = new LinearLayoutManager(mContext);
        linearLayoutManagerRight.setOrientation(RecyclerView.HORIZONTAL);

        rvOurSeat.setLayoutManager(linearLayoutManagerLeft);
        rvTheirSeat.setLayoutManager(linearLayoutManagerRight);
    }

    public void setAdapterOur(RecyclerView.Adapter adapterOur) {
        rvOurSeat.setAdapter(adapterOur);
    }

    public void setAdapterTheir(RecyclerView.Adapter adapterTheir) {
        rvTheirSeat.setAdapter(adapterTheir);
    }

    /**
     * For example, setItemSpace(8) followed by setItemSpace(12): the first call adds the 8 px
     * decoration to both lists. The second removes it from both, leaving both counts at 0, so the
     * 12 px one is added. The decoration is added only when a list has no decorations, so a list
     * that already carries another decoration gets no spacing.
     */
    public void setItemSpace(int spInPixels) {
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spInPixels);
        if (curSpaceItemDecoration == null) {
            curSpaceItemDecoration = spaceItemDecoration;
        } else {
            rvOurSeat.removeItemDecoration(curSpaceItemDecoration);
            rvTheirSeat.removeItemDecoration(curSpaceItemDecoration);
            curSpaceItemDecoration = spaceItemDecoration;
        }
        if (rvOurSeat.getItemDecorationCount() == 0) {
            rvOurSeat.addItemDecoration(curSpaceItemDecoration);
        }
        if (rvTheirSeat.getItemDecorationCount() == 0) {
            rvTheirSeat.addItemDecoration(curSpaceItemDecoration);
        }
    }

    public RecyclerView getLeftRecycleView() {
        return rvOurSeat;
    }

    public void setLogo(Drawable urlLogo) {
        mImageLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageLogo.setImageDrawable(urlLogo);
    }

    public void setLogo(String urlLogo) {
        // An empty URL leaves the current logo untouched. Otherwise the skin icon serves as the
        // placeholder until Glide finishes.
        if (!StringUtils.isEmpty(urlLogo)) {
            mImageLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RequestOptions options = new RequestOptions()
                    .placeholder(getPkIconResId());
            // Loading with the application context ties the request to the application's lifetime
            // instead of a particular screen.
            Glide.with(mContext.getApplicationContext())
                    .load(urlLogo)
                    .apply(options).into(mImageLogo);
        }
    }

    /**
     * The default logo depends on the skin test: the rank icon when it hits, otherwise the MVP
     * icon.
     */
    private int getPkIconResId() {
        if (AbTestUtils.skinHit()) {
            return R.drawable.icon_seat_rank;
        }
        return R.drawable.pk_mvp;
    }

    public void setLogoClickListener(View.OnClickListener listener) {
        mImageLogo.setOnClickListener(listener);
    }

    public void resetView() {

    }

    /**
     * Hides or shows the logo and both lists together.
     */
    public void setVisibility(int visibility) {
        mImageLogo.setVisibility(visibility);
        rvOurSeat.setVisibility(visibility);
        rvTheirSeat.setVisibility(visibility);
    }

    /**
     * Gives every item except the first a left gap of space pixels, so n seats get n-1 gaps. For
     * example, 4 seats with a space of 10 add 30 px in total.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space = 0;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space;
            }
        }
    }
}
