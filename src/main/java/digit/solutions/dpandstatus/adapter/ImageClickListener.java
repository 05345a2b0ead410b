/*
 * Thumbnail click handler that passes the position captured at bind time to the adapter's
 * PositionSelectedListener.
 */
package digit.solutions.dpandstatus.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ImageListAdapter outerAdapter;
    final int position;

    ImageClickListener(ImageListAdapter adapter, int index) {
        outerAdapter = adapter;
        position = index;
    }

    @Override
    public void onClick(View thumbView) {
        outerAdapter.listener.onPositionSelected(position);
    }
}
