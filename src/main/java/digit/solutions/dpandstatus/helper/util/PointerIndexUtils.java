/*
 * Pulls a pointer index out of a packed MotionEvent action; for example, ACTION_POINTER_DOWN for
 * pointer 1 arrives as 0x0105, which masks and shifts to 1.
 */
package digit.solutions.dpandstatus.helper.util;

import android.view.MotionEvent;

public final class PointerIndexUtils {

    /**
     * The index of the pointer that an ACTION_POINTER_DOWN or ACTION_POINTER_UP action is about.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
