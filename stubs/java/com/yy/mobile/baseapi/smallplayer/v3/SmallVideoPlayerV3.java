// Stand-in for the host app's base API: SmallVideoPlayerV3, a video view (a renderer: plain stand-in, no decoding).
package com.yy.mobile.baseapi.smallplayer.v3;

import android.content.Context;
import android.view.View;

import com.yy.mobile.baseapi.smallplayer.ScaleMode;

public class SmallVideoPlayerV3 extends View {

    private ScaleMode scaleMode;

    public SmallVideoPlayerV3(Context context) {
        super(context);
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }
}
