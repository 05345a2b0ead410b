package digit.solutions.dpandstatus.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.f.a.h;
import com.bumptech.glide.f.g;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;

/**
 * Bound to one holder; hides its spinner when the image is ready.
 */
class HideSpinnerListener implements g<Drawable> {
    final TrendingAdapter outerAdapter;
    final TrendingAdapter.ImageViewHolder holder;

    HideSpinnerListener(TrendingAdapter adapter, TrendingAdapter.ImageViewHolder imageViewHolder) {
        outerAdapter = adapter;
        holder = imageViewHolder;
    }

    // image loaded
    @Override
    public boolean a(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
        holder.spinner.setVisibility(View.GONE);
        return false;
    }

    // image load failed
    @Override
    public boolean a(B e, Object model, h<Drawable> target, boolean isFirstResource) {
        // On failure the spinner stays visible.
        return false;
    }
}
