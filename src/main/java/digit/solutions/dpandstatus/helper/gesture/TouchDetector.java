/*
 * Common contract that the factory returns, so callers need not know which detector runs.
 */
package digit.solutions.dpandstatus.helper.gesture;

import android.view.MotionEvent;

public interface TouchDetector {

  void setListener(GestureListener listener);

  boolean isScaling();

  boolean onTouchEvent(MotionEvent ev);

}
