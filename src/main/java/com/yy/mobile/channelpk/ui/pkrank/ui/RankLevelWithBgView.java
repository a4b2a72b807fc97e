/*
 * Shows a rank badge on a background image, with an optional phase number and, in the star style,
 * a row of star icons. setRankLevelData stores division, phase and star count. It then takes the
 * star style when M_One.isRankForDialog() is true, otherwise the growth style when
 * M_Two.isRankForDialog() is true, and otherwise changes nothing. setRevengeLevelData always uses
 * the revenge background. Every style goes through createRankLevelView, which reads the stored
 * fields, so the setters assign them first.
 */
package com.yy.mobile.channelpk.ui.pkrank.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.M_One;
import com.yy.mobile.channelpk.coremodule.M_Two;
import com.yy.mobile.channelpk.utils.RankLevelUtils;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;

public class RankLevelWithBgView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View rootView;

    private RelativeLayout lyRankLevel;
    private ImageView ivRankLevelNum;
    private LinearLayout lyStar;

    private int division;
    private int phase;
    /**
     * For division 5 this is printed as a number after one star icon. For divisions 1 to 4 it is
     * how many of the four icons use rank_level_star_0.
     */
    private int starNum;

    public RankLevelWithBgView(Context context) {
        this(context, null);
    }

    public RankLevelWithBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankLevelWithBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);

        initRootView();
        initView();
    }

    private void initRootView() {
        rootView = mLayoutInflater.inflate(R.layout.view_pk_rank_level_with_bg, null);
        addView(rootView);
    }

    private void initView() {
        lyRankLevel = (RelativeLayout) rootView.findViewById(R.id.ly_rank_level);
        ivRankLevelNum = (ImageView) rootView.findViewById(R.id.iv_rank_level_num);
        lyStar = (LinearLayout) rootView.findViewById(R.id.ly_star);
    }

    private void createRankLevelViewWithStar() {
        createRankLevelView(RankLevelUtils.getRankLevelWithBgResIdV1(division));
        createRankLevelStarView();
    }

    private void createRankLevelViewWithGroth() {
        createRankLevelView(RankLevelUtils.getRankLevelWithBgResIdV2(division));
    }

    private void createRankLevelViewWithRevenge() {
        createRankLevelView(RankLevelUtils.getRevengeLevelWithBgResId(division));
    }

    /**
     * Only division -1 hides the badge here. A phase of -1 keeps it visible and just hides the
     * number, because -1 lies outside 1 to 4.
     */
    private void createRankLevelView(int resId) {
        if (division == -1) {
            rootView.setVisibility(View.INVISIBLE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        lyRankLevel.setBackgroundResource(resId);
        if (phase >= 1 && phase <= 4) {
            ivRankLevelNum.setVisibility(View.VISIBLE);
            ivRankLevelNum.setImageDrawable(SafeDrawableUtil.getDrawable(RankLevelUtils.getRankLevelNumberResId(phase)));
        } else {
            ivRankLevelNum.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The row is cleared at the start of every call, so repeated updates never stack icons.
     * Division 0 or -1 leaves the row empty.
     */
    private void createRankLevelStarView() {

        lyStar.removeAllViews();
        if (division == 0 || division == -1) {
            return;
        }

        // Division 5 shows one star_0 icon followed by a white text count. For example, starNum 12
        // gives a star and then "x12".
        if (division == 5) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.rank_level_star_0));
            // setPadding takes raw pixels, so this 4 px gap does not scale with screen density.
            imageView.setPadding(4, 0, 0, 0);
            lyStar.addView(imageView);

            TextView textView = new TextView(mContext);
            textView.setText("x" + starNum);
            textView.setTextSize(10.0f);
            textView.setTextColor(Color.WHITE);
            lyStar.addView(textView);
        } else {
            // Divisions 1 to 4 each map to their own star drawable. Any other value keeps 0, and
            // the return below leaves the row empty.
            int tempBackGrunp = 0;
            switch (division) {
                case 1:
                    tempBackGrunp = R.drawable.rank_level_star_1;
                    break;
                case 2:
                    tempBackGrunp = R.drawable.rank_level_star_2;
                    break;
                case 3:
                    tempBackGrunp = R.drawable.rank_level_star_3;
                    break;
                case 4:
                    tempBackGrunp = R.drawable.rank_level_star_4;
                    break;
                default:
                    break;
            }

            if (tempBackGrunp == 0) {
                return;
            }


            // The row always has four icons: the first starNum use star_0 and the rest use the
            // division's drawable. For example, starNum 2 in division 3 gives star_0, star_0,
            // star_3, star_3. starNum 0 gives four star_3, and any value of 4 or more gives four
            // star_0.
            for (int i = 0; i < 4; i++) {
                if (starNum >= (i + 1)) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.rank_level_star_0));
                    imageView.setPadding(4, 0, 0, 0);
                    lyStar.addView(imageView);
                } else {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageDrawable(SafeDrawableUtil.getDrawable(tempBackGrunp));
                    imageView.setPadding(4, 0, 0, 0);
                    lyStar.addView(imageView);
                }
            }
        }
    }

    public void setRankLevelData(int division, int phase, int starNum) {
        this.division = division;
        this.phase = phase;
        this.starNum = starNum;
        if (M_One.isRankForDialog()) {
            createRankLevelViewWithStar();
        } else if (M_Two.isRankForDialog()) {
            createRankLevelViewWithGroth();
        }
    }

    /**
     * Skips both dialog checks and the star row. Phase still controls the number overlay.
     */
    public void setRevengeLevelData(int division, int phase, int starNum) {
        this.division = division;
        this.phase = phase;
        this.starNum = starNum;

        createRankLevelViewWithRevenge();
    }
}
