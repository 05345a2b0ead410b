/*
 * Adds pinch detection on top of multi-pointer dragging. Every event goes first to a
 * ScaleGestureDetector, built with a ScaleListener bound to this detector, and then through the
 * inherited drag and fling handling.
 */
package digit.solutions.dpandstatus.helper.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleAwareGestureDetector extends MultiPointerGestureDetector {
    /**
     * Detects scale gestures.
     */
    protected final ScaleGestureDetector scaleDetector;

    public ScaleAwareGestureDetector(Context context) {
        super(context);

        final ScaleListener listener = new ScaleListener(this);
        scaleDetector=new ScaleGestureDetector(context, listener);
    }

    @Override
    public boolean isScaling() {
        // Mirrors the platform detector, so this is true only between the start and end of a scale
        // gesture.
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
