/*
 * Click handler for a video grid cell. It reports the holder's current adapter position to the
 * adapter's item click listener, so the index follows later insertions and removals.
 */
package digit.solutions.dpandstatus.adapter;

import android.view.View;

class CardClickListener implements View.OnClickListener {
    final VideoGridAdapter outerAdapter;
    final VideoGridAdapter.VideoViewHolder holder;
    CardClickListener(VideoGridAdapter adapter, VideoGridAdapter.VideoViewHolder videoViewHolder) {
        this.outerAdapter = adapter;
        this.holder = videoViewHolder;
    }

    @Override
    public void onClick(View view) {
        this.outerAdapter.itemClickListener.onItemClick(this.holder.getAdapterPosition());
    }
}
