/*
 * Compares two string lists by length and by the string at each position; two null slots count as
 * equal, and a null list equals only null.
 */
package com.yy.mobile.channelpk.ui.manager.module;

import android.text.TextUtils;

import java.util.List;

public class PKModuleDiff {
    public static boolean equals(List<String> lastModel, List<String> currentModel) {
        if (lastModel == currentModel) {
            return true;
        }

        if (lastModel == null || currentModel == null) {
            return false;
        }

        final int N = lastModel.size();
        // 先判断长度
        if (currentModel.size() != N) {
            return false;
        }

        // Returns false at the first differing position; [a, b] against [a, c] stops at index 1.
        for (int i = 0; i < N; i++) {
            if (!TextUtils.equals(lastModel.get(i), currentModel.get(i))) {
                return false;
            }
        }
        return true;
    }
}
