/*
 * Glide request listener that hides a TrendingAdapter cell's spinner once its image is ready.
 */
package digit.solutions.dpandstatus.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class HideSpinnerListener implements RequestListener<Drawable> {
    final TrendingAdapter outerAdapter;
    final TrendingAdapter.ImageViewHolder holder;

    HideSpinnerListener(TrendingAdapter adapter, TrendingAdapter.ImageViewHolder imageViewHolder) {
        outerAdapter = adapter;
        holder = imageViewHolder;
    }

    // image loaded
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.spinner.setVisibility(View.GONE);
        // Returning false lets Glide still deliver the drawable to the ImageView target itself.
        return false;
    }

    // image load failed
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The spinner stays visible on failure, and returning false lets Glide go on to notify the
        // target as usual.
        return false;
    }
}
