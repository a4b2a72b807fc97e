// Stand-in for androidx.core.content.ContextCompat: the framework Context calls it back-ports.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Reads colours and drawables through the context's theme. */
public final class ContextCompat {

    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
