/*
 * Labels the two scores of a PK progress bar with role tags chosen by pkInfo.avgMod. Mode 1 puts
 * "复仇" on the left and "守卫" on the right, and mode 2 swaps them. Any other mode falls back to
 * plain number labels, chosen by an A/B skin check. onPkStart shows both tags with a score of 0,
 * and setPkData repeats the same choice with live scores. pkInfo and mPkBarView come from
 * PKBarModule.
 */
package com.yy.mobile.channelpk.ui.module.PKBarModule;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.yy.mobile.channelpk.utils.AbTestUtils;

/**
 * 复仇模式pk进度条
 */
public class PKRevengeBarModule extends PKBarModule {


    @Override
    public void onPkStart() {
        super.onPkStart();
        // When avgMod is neither 1 nor 2, the texts set by super.onPkStart are left as they are.
        if (pkInfo.avgMod == 1) {
            mPkBarView.setPkText(makePkText(true, "复仇", 0), makePkText(false, "守卫", 0));
        } else if (pkInfo.avgMod == 2) {
            mPkBarView.setPkText(makePkText(true, "守卫", 0), makePkText(false, "复仇", 0));
        }
    }


    /**
     * Builds "tag num" for the left side or "num tag" for the right side, and shrinks the tag to
     * 80% size. For example, left with "复仇" and 5 gives "复仇 5" with the span over 0..2. Right with
     * 12 gives "12 复仇", where startIndex is 2 and the span covers 2..5, so it includes the space.
     */
    private SpannableString makePkText(boolean isLeft, String staticStr, int num) {
        if (isLeft) {
            String strLeft = staticStr.concat(" ").concat(String.valueOf(num));
            SpannableString ss = new SpannableString(strLeft);
            ss.setSpan(new RelativeSizeSpan(0.8f), 0, staticStr.length(), 0);
            return ss;
        } else {
            String strRight = String.valueOf(num).concat(" ").concat(staticStr);
            SpannableString ss = new SpannableString(strRight);
            int startIndex = String.valueOf(num).length();
            ss.setSpan(new RelativeSizeSpan(0.8f), startIndex, ss.length(), 0);
            return ss;
        }
    }


    @Override
    public void setPkData(int leftNum, int rightNum) {

        if (pkInfo.avgMod == 1) {
            mPkBarView.setPkData(leftNum, rightNum, makePkText(true, "复仇", leftNum), makePkText(false, "守卫", rightNum));
        } else if (pkInfo.avgMod == 2) {
            mPkBarView.setPkData(leftNum, rightNum, makePkText(true, "守卫", leftNum), makePkText(false, "复仇", rightNum));
        } else {
            String leftText;
            String rightText;
            // A skin hit shows bare numbers; otherwise each number gets a side label placed on its
            // outer edge.
            if (AbTestUtils.skinHit()) {
                leftText = "" + leftNum;
                rightText = "" + rightNum;
            } else {
                leftText = "我方 " + leftNum;
                rightText = rightNum + " 敌方";
            }
            mPkBarView.setPkData(leftNum, rightNum, leftText, rightText);
        }


    }


}
