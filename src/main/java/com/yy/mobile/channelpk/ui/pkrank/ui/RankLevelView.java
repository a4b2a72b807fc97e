/*
 * Shows a rank badge made of two images: a background chosen by division and an optional number
 * overlay chosen by phase. The layout is picked once, at construction, from AbTestUtils.skinHit().
 * initView must run after that inflation because it looks up the image views inside rootView. Each
 * public setter stores division and phase, chooses the revenge or the rank resource set through
 * its own M_Two check, and passes the resource id to createRankLevelView. That method then reads
 * the stored fields to decide what is visible.
 */
package com.yy.mobile.channelpk.ui.pkrank.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.M_Two;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.RankLevelUtils;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;

public class RankLevelView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View rootView;

    private ImageView ivRankLevelNum;
    private ImageView ivRankLevel;

    /**
     * Each setter writes these just before createRankLevelView reads them; -1 in either one marks
     * missing data.
     */
    private int division;
    private int phase;

    public RankLevelView(Context context) {
        this(context, null);
    }

    public RankLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);

        initRootView();
        initView();
    }

    private void initRootView() {
        int layoutId = 0;
        if (AbTestUtils.skinHit()) {
            layoutId = R.layout.view_pk_rank_level2;
        } else {
            layoutId = R.layout.view_pk_rank_level;
        }
        // Inflating with a null parent drops the XML root's layout params, so addView attaches
        // rootView with this LinearLayout's default params.
        rootView = mLayoutInflater.inflate(layoutId, null);
        addView(rootView);
    }

    private void initView() {
        ivRankLevelNum = (ImageView) rootView.findViewById(R.id.iv_rank_level_num);
        ivRankLevel = (ImageView) rootView.findViewById(R.id.iv_rank_level);
    }

    /**
     * If division or phase is -1, the whole badge becomes INVISIBLE and keeps its space. Otherwise
     * resId becomes the background, and the number shows only for phase 1 to 4. For example, phase
     * 0 or 5 shows the background with the number hidden.
     */
    private void createRankLevelView(int resId) {
        if (division == -1 || phase == -1) {
            rootView.setVisibility(View.INVISIBLE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        ivRankLevel.setBackgroundResource(resId);
        if (phase >= 1 && phase <= 4) {
            ivRankLevelNum.setVisibility(View.VISIBLE);
            ivRankLevelNum.setImageDrawable(SafeDrawableUtil.getDrawable(RankLevelUtils.getRankLevelNumberResId(phase)));
        } else {
            ivRankLevelNum.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The choice between revenge and rank artwork follows M_Two.isRevengeForDialog(). The left and
     * right variants below differ only in which M_Two check decides.
     */
    public void setRankLevelData(int division, int phase) {
        this.division = division;
        this.phase = phase;
        if (M_Two.isRevengeForDialog()) {
            createRankLevelView(RankLevelUtils.getRevengeLevelResId(division));
        } else {
            createRankLevelView(RankLevelUtils.getRankLevelResId(division));
        }
    }

    public void setRevengeOrRankLevelDataForLeftSize(int division, int phase) {
        this.division = division;
        this.phase = phase;
        if (M_Two.isRevengeForPkBarInLeftSize()) {
            createRankLevelView(RankLevelUtils.getRevengeLevelResId(division));
        } else {
            createRankLevelView(RankLevelUtils.getRankLevelResId(division));
        }
    }

    public void setRevengeOrRankLevelDataForRightSize(int division, int phase) {
        this.division = division;
        this.phase = phase;
        if (M_Two.isRevengeForPkBarInRightSize()) {
            createRankLevelView(RankLevelUtils.getRevengeLevelResId(division));
        } else {
            createRankLevelView(RankLevelUtils.getRankLevelResId(division));
        }
    }
}
