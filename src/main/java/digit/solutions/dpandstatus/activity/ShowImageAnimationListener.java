/*
 * Shows the image viewer's bottomBar once a show animation ends; start and repeat events are
 * ignored.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowImageAnimationListener implements Animation.AnimationListener {
    final ViewImageActivity activity;
    ShowImageAnimationListener(ViewImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // The bar becomes VISIBLE only after the animation completes, mirroring
        // HideImageAnimationListener, which sets GONE at its end.
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
