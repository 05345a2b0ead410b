package digit.solutions.dpandstatus.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.f.a.h;
import com.bumptech.glide.f.g;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;

/**
 * Bound to one holder; hides that holder's progress bar once its image is ready.
 */
class HideProgressListener implements g<Drawable> {
    final ImageListAdapter outerAdapter;
    final ImageListAdapter.ImageViewHolder holder;
    HideProgressListener(ImageListAdapter adapter, ImageListAdapter.ImageViewHolder imageViewHolder) {
        outerAdapter = adapter;
        holder = imageViewHolder;
    }

    // image loaded
    @Override
    public boolean a(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    // image load failed
    @Override
    public boolean a(B e, Object model, h<Drawable> target, boolean isFirstResource) {
        // On failure the progress bar stays visible.
        return false;
    }
}
