// Stand-in for the host app's SDK: FontUtil (the host's fonts are not here: close system faces).
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtil {

    public enum FontType {
        DIN_MITTELSCHRIFT_ALTERNATE
    }

    private FontUtil() {
    }

    /** A condensed system face in place of the host's DIN font. */
    public static Typeface getTypeFace(Context context, FontType type) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }
}
