/*
 * Scrolls the GifFragment's grid back to its first item with an animated smooth scroll; once
 * there, GifScrollListener.onScrolled sees position 0 and hides the fab again.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

/**
 * Bound to the fab, which is visible only while layoutManager.findFirstCompletelyVisibleItemPosition() is non-zero.
 */
class GifScrollToTopListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.recyclerView.smoothScrollToPosition(0);
    }

    private final GifFragment fragment;

    GifScrollToTopListener(GifFragment fragment) {
        this.fragment = fragment;
    }

}
