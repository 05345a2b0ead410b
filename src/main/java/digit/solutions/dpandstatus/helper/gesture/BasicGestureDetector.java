/*
 * Turns a single-pointer stream of MotionEvents into drag and fling callbacks on a
 * GestureListener. ACTION_DOWN records the start point and opens a VelocityTracker. ACTION_MOVE
 * reports deltas once movement passes the touch slop, and ACTION_UP computes a fling from the
 * tracked velocity; both UP and CANCEL release the tracker. Subclasses change which pointer is
 * read by overriding getActiveX and getActiveY. setListener must be called before a drag starts,
 * because the listener is used without a null check.
 */
package digit.solutions.dpandstatus.helper.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BasicGestureDetector implements TouchDetector {
    protected GestureListener listener;

    private VelocityTracker velocityTracker;
    private boolean isDragging;

    /**
     * Position that the next drag delta is measured from. It is updated only while dragging, so
     * until the slop is passed it stays at the down point.
     */
    float lastX;
    float lastY;

    /**
     * Both thresholds come from the device's ViewConfiguration, scaled to screen density: pixels
     * per second for the fling velocity and pixels for the slop.
     */
    final float minimumFlingVelocity;
    final float touchSlop;

    public BasicGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }


    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // With a slop of 8, a move of dx 6 and dy 6 is 8.49 away, so dragging starts and
                // that first onDrag receives the whole 6, 6.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than touch
                    // slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity is greater than minVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            // Velocities are negated before they are passed on, and lastX and
                            // lastY hold the lift-off point as the fling start.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }
        }

        // Always consumes the event, so later events in the gesture keep arriving.
        return true;
    }
}
