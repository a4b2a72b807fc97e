// Stand-in for the host app's SDK: TintButton, here a plain Button.
package com.yy.mobile.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TintButton extends Button {

    public TintButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
