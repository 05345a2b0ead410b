/*
 * Glide listener for the edit screen that hides the activity's spinner once an image is ready.
 * Both callbacks return false, so Glide still delivers the image or the failure to its target.
 */
package digit.solutions.dpandstatus.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class EditImageListener implements RequestListener<Drawable> {
  final EditDpActivity activity;

  EditImageListener(EditDpActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {

    // On failure the spinner stays visible.
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model,
                                 Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    activity.spinner.setVisibility(View.GONE);

    return false;
  }
}
