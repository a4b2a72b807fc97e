// Stand-in for the host app's SDK: YYRelativeLayout, here a plain RelativeLayout.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class YYRelativeLayout extends RelativeLayout {

    public YYRelativeLayout(Context context) {
        super(context);
    }

    public YYRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
