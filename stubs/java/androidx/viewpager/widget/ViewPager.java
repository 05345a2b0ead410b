// Stand-in for androidx.viewpager's ViewPager (the viewpager library is not served here).
// Pages lie side by side, each as wide as the pager, and the pager scrolls to the current one, so
// the current page shows full-size. The current page and one page either side are instantiated
// (the real default off-screen limit); pages leaving that range are destroyed. A horizontal fling
// moves one page. setCurrentItem clamps into range and reports onPageSelected when the page
// changes; a page change is immediate (no scroll animation). The page transformer is applied to
// the pages after every layout and page change.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {

    /** Callbacks for page changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Called for every page with its position relative to the current page (0 is current). */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static final int OFFSCREEN_PAGE_LIMIT = 1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private OnPageChangeListener pageChangeListener;
    private PageTransformer pageTransformer;
    private PagerAdapter adapter;
    private int curItem;
    private int scrollState = STATE_IDLE;
    private int laidOutWidth = -1;

    private final GestureDetector gestureDetector;
    private boolean flung;
    private long lastFedTime = -1;
    private int lastFedAction = -1;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollState == STATE_IDLE && Math.abs(distanceX) > Math.abs(distanceY)) {
                    setScrollState(STATE_DRAGGING);
                }
                // Pages do not follow the finger while dragging, unlike the real pager, and no
                // onPageScrolled comes with the drag.
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                flung = true;
                // Settling and idle are reported back to back because the page change has no
                // animation, whereas the real pager reports idle only after its scroll ends.
                setScrollState(STATE_SETTLING);
                // A fling to the left shows the next page.
                setCurrentItemInternal(curItem + (velocityX < 0 ? 1 : -1), true);
                setScrollState(STATE_IDLE);
                return true;
            }
        });
    }

    /** Set once, before any page change. */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // A second adapter does not take away the first one's pages here, whereas the real pager
        // destroys them and goes back to page 0.
        populate(curItem);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        // The move is always immediate, whereas the real pager scrolls smoothly once it has been
        // laid out.
        setCurrentItemInternal(item, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored, whereas the real pager animates to the page when it is true.
        setCurrentItemInternal(item, false);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    /** @deprecated use {@link #addOnPageChangeListener(OnPageChangeListener)} */
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // reverseDrawingOrder is ignored here, whereas the real pager uses it to draw the pages in
        // reverse order.
        pageTransformer = transformer;
        transformPages();
    }

    /** The listener set with setOnPageChangeListener, then the added ones. */
    private ArrayList<OnPageChangeListener> listeners() {
        ArrayList<OnPageChangeListener> all = new ArrayList<>(pageChangeListeners);
        if (pageChangeListener != null) {
            all.add(0, pageChangeListener);
        }
        return all;
    }

    private void setCurrentItemInternal(int item, boolean always) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (!always && curItem == item && !items.isEmpty()) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= adapter.getCount()) {
            item = adapter.getCount() - 1;
        }
        boolean dispatchSelected = curItem != item;
        populate(item);
        if (dispatchSelected) {
            for (OnPageChangeListener listener : listeners()) {
                listener.onPageSelected(item);
            }
        }
        if (getWidth() > 0) {
            scrollToCurrent();
        }
    }

    /** Makes item current; instantiates the pages in range and destroys the others. */
    private void populate(int item) {
        curItem = item;
        int count = adapter.getCount();
        int start = Math.max(0, item - OFFSCREEN_PAGE_LIMIT);
        int end = Math.min(count - 1, item + OFFSCREEN_PAGE_LIMIT);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        if (item < count) {
            addItem(item);
            for (int pos = item - 1; pos >= start; pos--) {
                addItem(pos);
            }
            for (int pos = item + 1; pos <= end; pos++) {
                addItem(pos);
            }
        }
        ItemInfo current = infoForPosition(item);
        adapter.setPrimaryItem(this, item, current != null ? current.object : null);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private void addItem(int position) {
        if (infoForPosition(position) == null) {
            ItemInfo ii = new ItemInfo();
            ii.position = position;
            items.add(ii);
            ii.object = adapter.instantiateItem(this, position);
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (ii.object != null && adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private int getClientWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToCurrent() {
        scrollTo(getClientWidth() * curItem, 0);
        for (OnPageChangeListener listener : listeners()) {
            // Only offsets of zero are reported, whereas the real pager reports fractional offsets
            // while pages are moving.
            listener.onPageScrolled(curItem, 0f, 0);
        }
        transformPages();
    }

    private void transformPages() {
        int clientWidth = getClientWidth();
        if (pageTransformer == null || clientWidth <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            pageTransformer.transformPage(child, (float) (child.getLeft() - getPaddingLeft() - getScrollX()) / clientWidth);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener listener : listeners()) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int clientWidth = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + clientWidth * ii.position;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (laidOutWidth != getWidth() || getScrollX() != clientWidth * curItem) {
            laidOutWidth = getWidth();
            scrollToCurrent();
        } else {
            transformPages();
        }
    }

    /** Feeds an event to the fling detector once, whether it came through intercept or touch. */
    private void feed(MotionEvent ev) {
        if (ev.getEventTime() == lastFedTime && ev.getActionMasked() == lastFedAction) {
            return;
        }
        lastFedTime = ev.getEventTime();
        lastFedAction = ev.getActionMasked();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flung = false;
        }
        gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung) {
            setScrollState(STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        feed(ev);
        // Taking the fling's up event keeps it from reaching the page as a click.
        return flung;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        feed(ev);
        return adapter != null && adapter.getCount() > 0;
    }
}
