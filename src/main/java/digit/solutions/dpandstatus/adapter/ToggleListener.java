/*
 * Toggles one image's checked flag in ImageListAdapter when its checkbox is clicked. It animates
 * the parent cell and updates the selected count and all-selected flag.
 */
package digit.solutions.dpandstatus.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import digit.solutions.dpandstatus.R;

class ToggleListener implements View.OnClickListener {
    final ImageListAdapter outerAdapter;
    final ImageListAdapter.ImageViewHolder holder;

    ToggleListener(ImageListAdapter adapter, ImageListAdapter.ImageViewHolder imageViewHolder) {
        outerAdapter = adapter;
        holder = imageViewHolder;
    }

    @Override
    public void onClick(View view) {
        FrameLayout cell = (FrameLayout) view.getParent();
        cell.startAnimation(AnimationUtils.loadAnimation(outerAdapter.context, R.anim.scale_btn));
        // The position comes from the tag set at bind time, not from the holder's adapter
        // position.
        int position = (Integer) view.getTag();
        outerAdapter.items.get(position).checked = !(outerAdapter.items.get(position).checked);
        outerAdapter.selectedCount = (outerAdapter.items.get(position).checked) ? (outerAdapter.selectedCount + 1) : (outerAdapter.selectedCount - 1);
        // Example: with totalCount 4 and three checked, checking the fourth gives 4, so
        // allSelected becomes true.
        outerAdapter.allSelected = (outerAdapter.selectedCount == outerAdapter.totalCount) ? true : false;
    }
}
