// Stand-in for the host app's home plug-in API: FontUtils (the host's fonts are not here: close system faces).
package com.yy.mobile.plugin.homeapi.ui.home;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtils {

    public enum FontType {
        DINCond_Bold,
        YY_Regular
    }

    private FontUtils() {
    }

    /** A bold condensed system face for DINCond_Bold, the default face for YY_Regular. */
    public static Typeface getTypeFace(Context context, FontType type) {
        if (type == FontType.DINCond_Bold) {
            return Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return Typeface.DEFAULT;
    }
}
