/*
 * Holds one static layout helper; a view whose params carry no margins, or that has no params yet,
 * is left untouched.
 */
package digit.solutions.dpandstatus.utility;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /**
     * Sets the view's margins in pixels, when its layout params take margins, and lays it out
     * again.
     */
    public static void setMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }
}
