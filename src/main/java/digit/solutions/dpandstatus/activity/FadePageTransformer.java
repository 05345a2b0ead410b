/*
 * Fades ViewPager pages by their offset from the centre, keeping pages that are partly on screen
 * at no less than minAlpha.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class FadePageTransformer implements ViewPager.PageTransformer {
    final ViewImageActivity activity;
    private float minAlpha;
    FadePageTransformer(ViewImageActivity activity) {
        this.activity = activity;
        minAlpha = 0.3f;
    }
    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(0);
        } else {
            // Example: position 0.5 gives a = 0.5 and alpha 0.3 + 0.7 * 0.5 = 0.65; position 0
            // gives 1, and ±1 gives 0.3.
            float a = 1 - Math.abs(position);
            view.setAlpha(minAlpha + (1 - minAlpha) * a);
        }
    }
}
