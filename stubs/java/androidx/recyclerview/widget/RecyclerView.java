// Stand-in for androidx.recyclerview.widget.RecyclerView: shows its adapter's rows in a scrolling list or grid built on framework views.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out every row its adapter has, each in a cell padded by the item decorations, in lines
 * of the layout manager's span count inside a framework ScrollView (vertical) or
 * HorizontalScrollView (horizontal). Holders are kept and re-bound while their view type holds.
 */
public class RecyclerView extends FrameLayout {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    /** How long scrolling must rest before the state goes back to idle. */
    private static final long IDLE_DELAY_MS = 100;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    /** Holders by adapter position, as last laid out. */
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private FrameLayout scroller;
    private LinearLayout content;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean rebuilding;
    private boolean rebuildAgain;

    private final Runnable settle = () -> setScrollState(SCROLL_STATE_IDLE);

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        clearHolders();
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        if (decorations.remove(decoration)) {
            rebuild();
        }
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** The adapter position of a row's item view, or {@link #NO_POSITION}. */
    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return NO_POSITION;
    }

    private void clearHolders() {
        for (ViewHolder holder : holders) {
            detach(holder.itemView);
        }
        holders.clear();
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Lays every row out again: called when the adapter, manager, decorations or data change. */
    void rebuild() {
        if (rebuilding) {
            rebuildAgain = true;
            return;
        }
        rebuilding = true;
        try {
            do {
                rebuildAgain = false;
                layoutRows();
            } while (rebuildAgain);
        } finally {
            rebuilding = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void layoutRows() {
        if (layoutManager == null || adapter == null) {
            clearHolders();
            removeScroller();
            return;
        }
        int orientation = layoutManager.orientation();
        int span = Math.max(1, layoutManager.spanCount());
        ensureScroller(orientation);
        for (ViewHolder holder : holders) {
            detach(holder.itemView);
        }
        content.removeAllViews();

        // Unlike the library, which makes holders only for the rows in view and recycles them
        // through a pool by view type, this stub keeps one holder per position and makes a new one
        // whenever that position's view type changes, so every row has a live view at once.
        int count = adapter.getItemCount();
        // Keep the holders whose view type still matches; make new ones for the rest.
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
                if (position < holders.size()) {
                    holders.set(position, holder);
                } else {
                    holders.add(holder);
                }
            }
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }

        LinearLayout line = null;
        Rect offsets = new Rect();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = holders.get(position);
            // Every row is bound again on every rebuild, whatever changed, where the library binds
            // only rows coming into view or marked as changed.
            adapter.onBindViewHolder(holder, position);
            if (position % span == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(orientation == VERTICAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                content.addView(line, orientation == VERTICAL
                        ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                line.setWeightSum(span);
            }
            offsets.setEmpty();
            for (ItemDecoration decoration : decorations) {
                Rect one = new Rect();
                decoration.getItemOffsets(one, holder.itemView, this, state);
                offsets.left += one.left;
                offsets.top += one.top;
                offsets.right += one.right;
                offsets.bottom += one.bottom;
            }
            FrameLayout cell = new FrameLayout(getContext());
            cell.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
            cell.addView(holder.itemView);
            LinearLayout.LayoutParams cellParams;
            if (span == 1) {
                cellParams = orientation == VERTICAL
                        ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            } else {
                // Grid: each span gets an equal share of the line.
                cellParams = orientation == VERTICAL
                        ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f);
            }
            line.addView(cell, cellParams);
        }
    }

    private void ensureScroller(int orientation) {
        boolean vertical = orientation == VERTICAL;
        if (scroller != null && (scroller instanceof ScrollView) == vertical) {
            return;
        }
        removeScroller();
        scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrollChanged(x - oldX, y - oldY));
        content = new LinearLayout(getContext());
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(content, vertical
                ? new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void removeScroller() {
        if (scroller != null) {
            removeView(scroller);
            scroller = null;
            content = null;
        }
    }

    private void onScrollChanged(int dx, int dy) {
        // Any scroll change, including one made from code, reports DRAGGING; the stub never
        // reports the library's SCROLL_STATE_SETTLING, and it returns to IDLE only after scrolling
        // has rested for IDLE_DELAY_MS.
        setScrollState(SCROLL_STATE_DRAGGING);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
        removeCallbacks(settle);
        postDelayed(settle, IDLE_DELAY_MS);
    }

    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    /** The last position whose row lies wholly inside the visible part of the list. */
    int findLastCompletelyVisible() {
        if (scroller == null || scroller.getHeight() == 0 || scroller.getWidth() == 0) {
            return NO_POSITION;
        }
        boolean vertical = scroller instanceof ScrollView;
        int start = vertical ? scroller.getScrollY() : scroller.getScrollX();
        int end = start + (vertical ? scroller.getHeight() : scroller.getWidth());
        int last = NO_POSITION;
        for (int i = 0; i < holders.size(); i++) {
            View cell = (View) holders.get(i).itemView.getParent();
            View line = cell == null ? null : (View) cell.getParent();
            if (line == null) {
                continue;
            }
            int from = vertical ? line.getTop() + cell.getTop() : line.getLeft() + cell.getLeft();
            int to = from + (vertical ? cell.getHeight() : cell.getWidth());
            if (from >= start && to <= end) {
                last = i;
            }
        }
        return last;
    }

    /** Supplies the rows: one holder per view type and position, bound to its data. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Lays the rows of every list showing this adapter out again. */
        public final void notifyDataSetChanged() {
            // Lays the rows out at once, inside this call, where the library only requests a
            // layout that runs on a later pass.
            for (RecyclerView recyclerView : new ArrayList<>(attached)) {
                recyclerView.rebuild();
            }
        }
    }

    /** One row's view and the view type it was made for. */
    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Places the rows: a line direction and how many rows share a line. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract int orientation();

        abstract int spanCount();

        /** The number of rows the attached list's adapter has. */
        public int getItemCount() {
            Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        /** Lays the attached list out again after a change of shape. */
        void relayout() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    /** Adds space around a row. */
    public abstract static class ItemDecoration {
        /**
         * Decorations here only give offsets, which are applied as cell padding; nothing calls
         * onDraw or onDrawOver as the library does.
         */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Told when the list scrolls and when the scrolling comes to rest. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Layout state handed to the decorations. */
    public static class State {
    }
}
