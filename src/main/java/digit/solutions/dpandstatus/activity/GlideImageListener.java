/*
 * Glide listener for the image pager that hides the spinner of the adapter's outer activity once a
 * drawable is ready. Returning false from both callbacks leaves Glide's own handling in place.
 */
package digit.solutions.dpandstatus.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GlideImageListener implements RequestListener<Drawable> {
  final dpActivity.ImagePagerAdapter adapter;

  GlideImageListener(dpActivity.ImagePagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {

    // A failed load leaves that spinner visible.
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model,
                                 Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    adapter.outer.spinner.setVisibility(View.GONE);

    return false;
  }
}
