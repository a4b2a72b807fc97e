// Stand-in for the host app's SDK: TintImageButton, here a plain ImageButton.
package com.yy.mobile.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class TintImageButton extends ImageButton {

    public TintImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
