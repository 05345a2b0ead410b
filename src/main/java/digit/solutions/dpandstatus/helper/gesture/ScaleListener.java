/*
 * Connects Android's ScaleGestureDetector callbacks to the GestureListener held by
 * ScaleAwareGestureDetector. It forwards each step's factor and focus point and does nothing at
 * the start or end of a pinch.
 */
package digit.solutions.dpandstatus.helper.gesture;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step of the ScaleGestureDetector on to the detector's GestureListener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScaleAwareGestureDetector detector;

    ScaleListener(ScaleAwareGestureDetector scaleAwareGestureDetector) {
        detector = scaleAwareGestureDetector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        // This is the span ratio since the previous step, for example 1.1 after the fingers spread
        // by a tenth.
        float scaleFactor = scaleDetector.getScaleFactor();
        // A factor that is not a number is dropped, and the step is not consumed.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;

        detector.listener.onScale(scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        // Returning true lets the detector go on reporting onScale steps for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
