/*
 * Chooses a TouchDetector by platform level: basic below Eclair, multi-pointer below Froyo and
 * scale-aware otherwise. The listener is attached before the detector is returned.
 */
package digit.solutions.dpandstatus.helper.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

  public static TouchDetector create(Context context, GestureListener listener) {
    TouchDetector detector;

    final int version = Build.VERSION.SDK_INT;
    if (version < Build.VERSION_CODES.ECLAIR) {
        detector = new BasicGestureDetector(context);
    } else if (version < Build.VERSION_CODES.FROYO) {
        detector = new MultiPointerGestureDetector(context);
    } else {
        detector = new ScaleAwareGestureDetector(context);
    }

    detector.setListener(listener);

    return detector;
  }

}
