// Stand-in for androidx.recyclerview's RecyclerView (the recyclerview library is not served here).
// A vertical ScrollView over a grid: once it has both an adapter and a layout manager, every item
// gets a ViewHolder (created with onCreateViewHolder, this view as parent) bound with
// onBindViewHolder, laid out in the layout manager's spanCount columns (one for a
// LinearLayoutManager) as GridLayoutManager does: equal span widths, item widths from their layout
// params, rows as tall as their tallest item, each item inset by the offsets its ItemDecorations
// give. The notify calls rebind, keeping and reusing the holders. Scrolls are reported to the
// OnScrollListeners (onScrolled with the change, onScrollStateChanged when dragging, settling
// after a fling, and idle); onScrolled(0, 0) also follows a layout that changes the first wholly
// visible item.
// smoothScrollToPosition jumps to the item's row.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * RecyclerView extends ViewGroup, not ScrollView, and ignores scrollTo; here ScrollView's methods
 * such as scrollTo work.
 */
public class RecyclerView extends ScrollView {

    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_SETTLING = 2;
    private static final int NO_POSITION = -1;
    private static final long IDLE_CHECK_MS = 50;
    private static final MarginLayoutParams NO_MARGINS = new MarginLayoutParams(0, 0);

    /** Binds the data set to item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataSetChanged();
            }
        }

        public final void notifyItemRemoved(int position) {
            if (recyclerView != null) {
                recyclerView.itemRemoved(position);
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.itemRangeChanged(positionStart, itemCount);
            }
        }
    }

    /** An item view and what the adapter keeps about it. */
    public abstract static class ViewHolder {
        public final View itemView;
        private int position = NO_POSITION;
        private final Rect insets = new Rect();

        public ViewHolder(View itemView) {
            // A null itemView is accepted here; RecyclerView.ViewHolder throws
            // IllegalArgumentException for it.
            this.itemView = itemView;
        }

        /** The item's position in the adapter, or -1 once it has been removed. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Gives the offsets around each item. */
    public abstract static class ItemDecoration {
        /** outRect comes empty; no offsets unless overridden. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    /** Passed to the decorations. */
    public static class State {
        State() {
        }
    }

    /** Receives scroll changes. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Arranges the items: the span count is what this stand-in takes from it. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int spanCount() {
            return 1;
        }
    }

    private final ItemGrid grid;
    private final State state = new State();
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layout;
    private int scrollState = STATE_IDLE;
    private boolean touching;
    private int lastCheckedScrollY;
    private int firstVisible = NO_POSITION;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (scrollState != STATE_SETTLING) {
                return;
            }
            // IDLE comes only once a 50 ms check finds no movement, so it trails the fling;
            // RecyclerView reports it as its scroller finishes.
            if (getScrollY() == lastCheckedScrollY) {
                setScrollState(STATE_IDLE);
            } else {
                lastCheckedScrollY = getScrollY();
                postDelayed(this, IDLE_CHECK_MS);
            }
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new ItemGrid(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        grid.removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        dataSetChanged();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            // A manager still set on another view is simply taken over here; RecyclerView throws
            // IllegalArgumentException for that.
            layout.recyclerView = this;
        }
        dataSetChanged();
    }

    /** Accepted; item changes always lay the grid out again here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        grid.requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getScrollState() {
        return scrollState;
    }

    /** Stops a fling in progress. */
    public void stopScroll() {
        smoothScrollBy(0, 0);
        setScrollState(STATE_IDLE);
    }

    /** Brings the item's row to the top (or as near as the content allows), at once. */
    public void smoothScrollToPosition(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        ViewHolder holder = holders.get(position);
        setScrollState(STATE_SETTLING);
        // RecyclerView animates instead and stops once the item is visible, at the bottom edge
        // when scrolling down.
        scrollTo(0, Math.max(0, grid.getTop() - getPaddingTop() + decoratedTop(holder)));
        setScrollState(STATE_IDLE);
    }

    /**
     * The adapter position of an item view, or -1 when it is not one of this view's items: the
     * grid holds the holders' views in adapter order.
     */
    public int getChildAdapterPosition(View child) {
        return grid.indexOfChild(child);
    }

    /** First item wholly inside the visible area; -1 for none. */
    int findFirstCompletelyVisible() {
        if (getHeight() == 0) {
            return NO_POSITION;
        }
        int top = getScrollY() + getPaddingTop() - grid.getTop();
        int bottom = getScrollY() + getHeight() - getPaddingBottom() - grid.getTop();
        for (ViewHolder holder : holders) {
            if (decoratedTop(holder) >= top && decoratedBottom(holder) <= bottom) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    private static int decoratedTop(ViewHolder holder) {
        return holder.itemView.getTop() - holder.insets.top - margins(holder.itemView).topMargin;
    }

    private static int decoratedBottom(ViewHolder holder) {
        return holder.itemView.getBottom() + holder.insets.bottom + margins(holder.itemView).bottomMargin;
    }

    /** The item view's margins; none when its layout params have no margins. */
    private static MarginLayoutParams margins(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp : NO_MARGINS;
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    /** Makes one holder per item, reusing the holders there are, and binds them all. */
    private void dataSetChanged() {
        if (adapter == null || layout == null) {
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            ViewHolder holder = holders.remove(holders.size() - 1);
            holder.position = NO_POSITION;
            grid.removeView(holder.itemView);
        }
        // RecyclerView creates and binds holders only for items near the visible area, recycling
        // them; here every item keeps a holder, bound at once.
        for (int i = 0; i < count; i++) {
            ViewHolder holder;
            if (i < holders.size()) {
                holder = holders.get(i);
            } else {
                // viewType is always 0 here; RecyclerView passes getItemViewType(position), which
                // is 0 unless overridden.
                holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                grid.addView(holder.itemView);
            }
            bind(holder, i);
        }
        grid.requestLayout();
    }

    private void itemRemoved(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        ViewHolder holder = holders.remove(position);
        holder.position = NO_POSITION;
        grid.removeView(holder.itemView);
        for (int i = position; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        grid.requestLayout();
    }

    private void itemRangeChanged(int positionStart, int itemCount) {
        int end = Math.min(holders.size(), positionStart + itemCount);
        for (int i = Math.max(0, positionStart); i < end; i++) {
            bind(holders.get(i), i);
        }
        grid.requestLayout();
    }

    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        removeCallbacks(idleCheck);
        if (newState == STATE_SETTLING) {
            lastCheckedScrollY = getScrollY();
            postDelayed(idleCheck, IDLE_CHECK_MS);
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (scrollState == SCROLL_STATE_DRAGGING) {
                setScrollState(STATE_IDLE);
            }
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        setScrollState(STATE_SETTLING);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // DRAGGING starts here at the first scroll change under a touch; RecyclerView sets it once
        // a move passes the touch slop.
        if (touching && scrollState == STATE_IDLE) {
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        dispatchScrolled(l - oldl, t - oldt);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int first = findFirstCompletelyVisible();
        // RecyclerView sends this when the visible item range changes, partly shown items
        // included; here only the first wholly visible item is compared.
        if (first != firstVisible) {
            firstVisible = first;
            dispatchScrolled(0, 0);
        }
    }

    /** The scrolled content: the item views in rows of spanCount columns. */
    private final class ItemGrid extends ViewGroup {
        private int[] rowTops = new int[0];

        ItemGrid(Context context) {
            super(context);
        }

        private int spans() {
            return layout == null ? 1 : layout.spanCount();
        }

        /** Left edge of a span; the leftover pixels spread over the spans. */
        private int spanBorder(int span, int spanCount, int width) {
            return width * span / spanCount;
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int spanCount = spans();
            int rows = (holders.size() + spanCount - 1) / spanCount;
            int[] rowHeights = new int[rows];
            Rect offsets = new Rect();
            for (int i = 0; i < holders.size(); i++) {
                ViewHolder holder = holders.get(i);
                View child = holder.itemView;
                holder.insets.setEmpty();
                for (ItemDecoration decoration : decorations) {
                    offsets.setEmpty();
                    decoration.getItemOffsets(offsets, child, RecyclerView.this, state);
                    holder.insets.left += offsets.left;
                    holder.insets.top += offsets.top;
                    holder.insets.right += offsets.right;
                    holder.insets.bottom += offsets.bottom;
                }
                int column = i % spanCount;
                int spanWidth = spanBorder(column + 1, spanCount, width) - spanBorder(column, spanCount, width);
                LayoutParams lp = child.getLayoutParams();
                MarginLayoutParams m = margins(child);
                int marginsH = m.leftMargin + m.rightMargin;
                int marginsV = m.topMargin + m.bottomMargin;
                int available = Math.max(0, spanWidth - holder.insets.left - holder.insets.right - marginsH);
                int childWidthSpec;
                if (lp.width >= 0) {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                } else if (lp.width == LayoutParams.MATCH_PARENT) {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
                } else {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
                }
                int childHeightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
                int decorated = child.getMeasuredHeight() + holder.insets.top + holder.insets.bottom + marginsV;
                rowHeights[i / spanCount] = Math.max(rowHeights[i / spanCount], decorated);
            }
            rowTops = new int[rows + 1];
            for (int row = 0; row < rows; row++) {
                rowTops[row + 1] = rowTops[row] + rowHeights[row];
            }
            setMeasuredDimension(width, resolveSize(rowTops[rows], heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int spanCount = spans();
            for (int i = 0; i < holders.size(); i++) {
                ViewHolder holder = holders.get(i);
                View child = holder.itemView;
                int row = i / spanCount;
                if (row >= rowTops.length) {
                    break;
                }
                int left = spanBorder(i % spanCount, spanCount, width) + holder.insets.left + margins(child).leftMargin;
                int top = rowTops[row] + holder.insets.top + margins(child).topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }
}
