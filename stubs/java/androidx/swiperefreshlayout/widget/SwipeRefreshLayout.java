// Stand-in for androidx.swiperefreshlayout's SwipeRefreshLayout (the library is not served here):
// a FrameLayout around one scrolling child. While it is enabled and not refreshing, a pull down
// that starts with the child scrolled to its top, and goes past the real trigger distance (64dp
// after the real drag rate of one half), sets it refreshing and calls onRefresh. setRefreshing
// shows or hides a progress indicator at the top centre, drawn above the child.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    /** Called when a pull down asks for a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;

    private final ProgressBar indicator;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float initialDownY;
    private boolean beingDragged;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * density;
        indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        // A raised child is drawn after the flat ones, so the indicator stays above the content.
        indicator.setElevation(6 * density);
        indicator.setVisibility(GONE);
        int size = (int) (40 * density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (16 * density);
        addView(indicator, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the refresh indicator; it does not call onRefresh. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The indicator appears or vanishes at once here, whereas the real class animates it in
        // and out.
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The scrolling child comes after the indicator, which the constructor added first. */
    private boolean canStartPull() {
        return isEnabled() && !refreshing && !(getChildCount() > 1 && getChildAt(1).canScrollVertically(-1));
    }

    /** Notes the down point, and starts a pull once a move goes far enough down. */
    private void follow(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialDownY = ev.getY();
            beingDragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !beingDragged && canStartPull()
                && ev.getY() - initialDownY > touchSlop) {
            // Nothing is drawn while the pull goes on, unlike the real class, which moves its
            // spinner down with the finger.
            beingDragged = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        follow(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            beingDragged = false;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        follow(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                boolean pulled = beingDragged && canStartPull()
                        && (ev.getY() - initialDownY - touchSlop) * DRAG_RATE > triggerDistance;
                beingDragged = false;
                if (pulled) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return pulled;
            default:
                // A second finger going down lands here and ends the pull, whereas the real class
                // goes on tracking the new pointer.
                beingDragged = false;
                return false;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // As the real class does for a child without nested scrolling: the request is ignored, so
        // a pull at the top is still seen while the child handles the touch.
    }
}
