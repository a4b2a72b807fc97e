// Stand-in for androidx.core.view.ViewCompat: the framework View calls it back-ports.
package androidx.core.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

/** Gives the framework's property animator for a view (alpha, start, cancel as called). */
public final class ViewCompat {

    private ViewCompat() {
    }

    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
