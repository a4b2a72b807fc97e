/*
 * Turns two competing scores into the left side's share of a progress bar, either clamped to a
 * chosen margin or snapped to the two ends.
 */
package com.yy.mobile.channelpk.utils;

public class CalculateUtils {

    /**
     * 获取 pk 比例
     */
    public static float getPkRatio(float leftNum, float rightNum, float minPercent) {
        float mRatio = 0.5f;
        if(leftNum + rightNum == 0) {
            mRatio = 0.5f;
        } else if (leftNum == 0 && rightNum > 0) {
            mRatio = minPercent;
        } else if (leftNum > 0 && rightNum == 0) {
            mRatio = 1 - minPercent;
        } else {
            // Example: left 30 and right 70 give 0.3. With minPercent 0.1, left 1 and right 99
            // give 0.01, which the clamp below raises to 0.1 so neither side disappears.
            mRatio = Math.abs(leftNum / (leftNum+rightNum));
        }
        if (mRatio < minPercent) {
            mRatio = minPercent;
        } else if (mRatio > (1 - minPercent)) {
            mRatio = 1 - minPercent;
        }
        return mRatio;
    }

    /**
     * 获取 pk 比例, 最大是 1，最小 是 0
     */
    public static float getEggPkRatio(float leftNum, float rightNum) {
        float mRatio = 0.5f;
        if(leftNum + rightNum == 0) {
            mRatio = 0.5f;
        } else if (leftNum == 0 && rightNum > 0) {
            mRatio = 0;
        } else if (leftNum > 0 && rightNum == 0) {
            mRatio = 1;
        } else {
            mRatio = Math.abs(leftNum / (leftNum+rightNum));
        }
        // Shares under 1% snap to 0 and shares over 99% snap to 1; for example 1 against 199 gives
        // 0.005, which shows an empty left side.
        if (mRatio < 0.01f) {
            mRatio = 0f;
        } else if (mRatio > 0.99f) {
            mRatio = 1f;
        }
        return mRatio;
    }
}
