/*
 * Maps a division (rank tier) or a phase number to display text or a drawable resource id for the
 * PK rank badges. Every division method first caps values above 6 at 6. Each method falls back to
 * a fixed default for anything its switch does not list, such as negative values.
 */
package com.yy.mobile.channelpk.utils;

import com.yy.mobile.channelpk.R;

public class RankLevelUtils {

    /**
     * 获取段位文字
     */
    public static String getRankLevelText(int division) {
        // Because of the cap, 9 shows the same text as 6, while 0 and negative values keep the
        // default no-rank text.
        division = division > 6 ? 6 : division;
        String rankLevel = "暂无段位";
        // Cases 1 to 6 each set their own text, so after the cap the default survives only for 0
        // or below.
        switch (division) {
            case 1:
                rankLevel = "倔强青铜";
                break;
            case 2:
                rankLevel = "进击白银";
                break;
            case 3:
                rankLevel = "荣耀黄金";
                break;
            case 4:
                rankLevel = "永恒钻石";
                break;
            case 5:
                rankLevel = "最强王者";
                break;
            case 6 :
                rankLevel = "荣耀王者";
                break;
        }
        return rankLevel;
    }

    /**
     * 获取段位 num 图片id resp
     */
    public static int getRankLevelNumberResId(int phase) {
        // The phase is not capped: only 1 to 4 have their own images, and 0, 5 or any other value
        // shows the first image.
        int numberResid = R.drawable.rank_level_num_1;
        switch (phase) {
            case 1:
                numberResid = R.drawable.rank_level_num_1;
                break;
            case 2:
                numberResid = R.drawable.rank_level_num_2;
                break;
            case 3:
                numberResid = R.drawable.rank_level_num_3;
                break;
            case 4:
                numberResid = R.drawable.rank_level_num_4;
                break;
        }
        return numberResid;
    }

    public static int getRankLevelWithBgResIdV1(int division) {
        // V1 lists divisions 0 to 5 only, so a capped 6 (from 6 and above) returns the division-0
        // background.
        int bgResId = R.drawable.rank_level_with_bg_0;
        division = division > 6 ? 6 : division;
        switch (division) {
            case 0:
                bgResId = R.drawable.rank_level_with_bg_0;
                break;
            case 1:
                bgResId = R.drawable.rank_level_with_bg_1;
                break;
            case 2:
                bgResId = R.drawable.rank_level_with_bg_2;
                break;
            case 3:
                bgResId = R.drawable.rank_level_with_bg_3;
                break;
            case 4:
                bgResId = R.drawable.rank_level_with_bg_4;
                break;
            case 5:
                bgResId = R.drawable.rank_level_with_bg_5;
                break;
        }
        return bgResId;
    }

    public static int getRankLevelWithBgResIdV2(int division) {
        // V2 shares the division-0 image with V1 but uses the bg2 set for 1 to 6; for example, 8
        // is capped to 6 and returns rank_level_with_bg2_6.
        int bgResId = R.drawable.rank_level_with_bg_0;
        division = division > 6 ? 6 : division;
        switch (division) {
            case 0:
                bgResId = R.drawable.rank_level_with_bg_0;
                break;
            case 1:
                bgResId = R.drawable.rank_level_with_bg2_1;
                break;
            case 2:
                bgResId = R.drawable.rank_level_with_bg2_2;
                break;
            case 3:
                bgResId = R.drawable.rank_level_with_bg2_3;
                break;
            case 4:
                bgResId = R.drawable.rank_level_with_bg2_4;
                break;
            case 5:
                bgResId = R.drawable.rank_level_with_bg2_5;
                break;
            case 6:
                bgResId = R.drawable.rank_level_with_bg2_6;
                break;
        }
        return bgResId;
    }

    public static int getRankLevelResId(int division) {
        // Plain icon without a background; low out-of-range values such as -1 return rank_level_0.
        int resId = R.drawable.rank_level_0;
        division = division > 6 ? 6 : division;
        // Covers 0 through 6, so after the cap every non-negative division gets its own icon.
        switch (division) {
            case 0:
                resId = R.drawable.rank_level_0;
                break;
            case 1:
                resId = R.drawable.rank_level_1;
                break;
            case 2:
                resId = R.drawable.rank_level_2;
                break;
            case 3:
                resId = R.drawable.rank_level_3;
                break;
            case 4:
                resId = R.drawable.rank_level_4;
                break;
            case 5:
                resId = R.drawable.rank_level_5;
                break;
            case 6:
                resId = R.drawable.rank_level_6;
                break;
        }
        return resId;
    }

    /**
     * 复仇比赛 图标
     */
    public static int getRevengeLevelResId(int division) {
        // Division 0 reuses the normal rank_level_0 icon; only 1 to 6 have revenge-specific icons.
        int resId = R.drawable.rank_level_0;
        division = division > 6 ? 6 : division;
        switch (division) {
            case 0:
                resId = R.drawable.rank_level_0;
                break;
            case 1:
                resId = R.drawable.revenge_level_1;
                break;
            case 2:
                resId = R.drawable.revenge_level_2;
                break;
            case 3:
                resId = R.drawable.revenge_level_3;
                break;
            case 4:
                resId = R.drawable.revenge_level_4;
                break;
            case 5:
                resId = R.drawable.revenge_level_5;
                break;
            case 6:
                resId = R.drawable.revenge_level_6;
                break;
        }
        return resId;
    }


    /**
     * 复仇比赛 背景图标
     */
    public static int getRevengeLevelWithBgResId(int division) {
        // Follows the same pattern for revenge backgrounds: 0 and unlisted values reuse
        // rank_level_with_bg_0, while 1 to 6 map to the revenge set.
        int bgResId = R.drawable.rank_level_with_bg_0;
        division = division > 6 ? 6 : division;
        switch (division) {
            case 0:
                bgResId = R.drawable.rank_level_with_bg_0;
                break;
            case 1:
                bgResId = R.drawable.rank_level_with_revenge_bg_1;
                break;
            case 2:
                bgResId = R.drawable.rank_level_with_revenge_bg_2;
                break;
            case 3:
                bgResId = R.drawable.rank_level_with_revenge_bg_3;
                break;
            case 4:
                bgResId = R.drawable.rank_level_with_revenge_bg_4;
                break;
            case 5:
                bgResId = R.drawable.rank_level_with_revenge_bg_5;
                break;
            case 6:
                bgResId = R.drawable.rank_level_with_revenge_bg_6;
                break;
        }
        return bgResId;
    }
}
