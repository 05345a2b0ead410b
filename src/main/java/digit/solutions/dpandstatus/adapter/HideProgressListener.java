/*
 * Glide request listener that hides an ImageListAdapter row's progress bar once its image is
 * ready.
 */
package digit.solutions.dpandstatus.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class HideProgressListener implements RequestListener<Drawable> {
    final ImageListAdapter outerAdapter;
    final ImageListAdapter.ImageViewHolder holder;
    HideProgressListener(ImageListAdapter adapter, ImageListAdapter.ImageViewHolder imageViewHolder) {
        outerAdapter = adapter;
        holder = imageViewHolder;
    }

    // image loaded
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide still deliver the drawable to the ImageView target itself.
        return false;
    }

    // image load failed
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The bar stays visible on failure, and returning false lets Glide go on to notify the
        // target as usual.
        return false;
    }
}
