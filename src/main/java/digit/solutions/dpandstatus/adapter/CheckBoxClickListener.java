/*
 * Toggles selection of one video in VideoGridAdapter when its checkbox is clicked. It plays a
 * scale animation on the parent cell and keeps the adapter's selected count and all-selected flag
 * in step.
 */
package digit.solutions.dpandstatus.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import digit.solutions.dpandstatus.R;

class CheckBoxClickListener implements View.OnClickListener {
    final VideoGridAdapter outerAdapter;
    final VideoGridAdapter.VideoViewHolder holder;
    CheckBoxClickListener(VideoGridAdapter adapter, VideoGridAdapter.VideoViewHolder videoViewHolder) {
        this.outerAdapter = adapter;
        this.holder = videoViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The clicked view's parent must be a FrameLayout, or this cast throws.
        FrameLayout cell = (FrameLayout) view.getParent();
        cell.startAnimation(AnimationUtils.loadAnimation(this.outerAdapter.context, R.anim.scale_btn));
        int position = holder.getAdapterPosition();
        this.outerAdapter.videos.get(position).checked = !(this.outerAdapter.videos.get(position).checked);
        // Example: with 3 of 5 selected, unchecking one gives 2. allSelected is then true only
        // when the count equals itemCount.
        outerAdapter.selectedCount = (this.outerAdapter.videos.get(position).checked) ? (this.outerAdapter.selectedCount + 1) : (this.outerAdapter.selectedCount - 1);
        this.outerAdapter.allSelected = (this.outerAdapter.selectedCount == this.outerAdapter.itemCount) ? true : false;
    }
}
