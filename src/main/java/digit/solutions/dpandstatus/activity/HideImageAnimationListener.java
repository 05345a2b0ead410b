/*
 * Hides the image viewer's bottomBar once a hide animation ends; start and repeat events are
 * ignored.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;
import android.view.animation.Animation;

class HideImageAnimationListener implements Animation.AnimationListener {
    final ViewImageActivity activity;
    HideImageAnimationListener(ViewImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is set only at the end, so the bar stays in place while it animates out and then
        // stops taking layout space.
        activity.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
