// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: one row per line, vertical or horizontal.
package androidx.recyclerview.widget;

import android.content.Context;

/** Places a {@link RecyclerView}'s rows one after another in its orientation. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (this.orientation != orientation) {
            this.orientation = orientation;
            relayout();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /** The last position shown whole, or {@link RecyclerView#NO_POSITION}. */
    public int findLastCompletelyVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findLastCompletelyVisible();
    }

    @Override
    int orientation() {
        return orientation;
    }

    @Override
    int spanCount() {
        return 1;
    }
}
