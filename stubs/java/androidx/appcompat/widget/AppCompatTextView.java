// Stand-in for androidx.appcompat.widget.AppCompatTextView: the framework TextView (no tinting back-port).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The framework TextView under the androidx name. */
public class AppCompatTextView extends TextView {

    public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
