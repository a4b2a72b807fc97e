// Stand-in for the host app's SDK: YYLinearLayout, here a plain LinearLayout.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class YYLinearLayout extends LinearLayout {

    public YYLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
