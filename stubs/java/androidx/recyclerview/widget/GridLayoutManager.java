// Stand-in for androidx.recyclerview.widget.GridLayoutManager: rows in lines of a fixed span count.
package androidx.recyclerview.widget;

import android.content.Context;

/** Places a {@link RecyclerView}'s rows spanCount to a line, each an equal share of it. */
public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    @Override
    int spanCount() {
        return spanCount;
    }
}
