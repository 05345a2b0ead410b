// Stand-in for androidx.swiperefreshlayout's SwipeRefreshLayout (the library is not served here):
// a FrameLayout around one scrolling child. While it is enabled and not refreshing, a pull down
// that starts with the child scrolled to its top, and goes past the real trigger distance (64dp
// after the real drag rate of one half), sets it refreshing and calls onRefresh. setRefreshing
// shows or hides a round progress indicator at the top centre, drawn above the child.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    /** Called when a pull down asks for a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;

    private ProgressBar indicator;
    private OnRefreshListener listener;
    private boolean refreshing;
    private int touchSlop;
    private float triggerDistance;
    private float initialDownY;
    private boolean beingDragged;

    public SwipeRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * density;
        indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        int padding = (int) (6 * density);
        indicator.setPadding(padding, padding, padding, padding);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFAFAFA);
        circle.setStroke(Math.max(1, (int) density), 0x33000000);
        indicator.setBackground(circle);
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
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    private boolean canStartPull() {
        return isEnabled() && !refreshing && !canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && canStartPull() && ev.getY() - initialDownY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                beingDragged = false;
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && canStartPull() && ev.getY() - initialDownY > touchSlop) {
                    beingDragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (beingDragged && canStartPull()
                        && (ev.getY() - initialDownY - touchSlop) * DRAG_RATE > triggerDistance) {
                    beingDragged = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    return true;
                }
                beingDragged = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                return false;
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // As the real class does for a child without nested scrolling: the request is ignored, so
        // a pull at the top is still seen while the child handles the touch.
    }
}
