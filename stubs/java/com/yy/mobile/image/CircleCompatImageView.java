// Stand-in for the host app's SDK: CircleCompatImageView, here a plain ImageView.
package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleCompatImageView extends ImageView {

    public CircleCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
