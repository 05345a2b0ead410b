package digit.solutions.dpandstatus.fragment;

import android.view.View;

/**
 * Fab handler. The fab is visible only while layoutManager.findFirstCompletelyVisibleItemPosition() is non-zero.
 */
class LatestScrollToTopListener implements View.OnClickListener {
    private final LatestFragment fragment;

    LatestScrollToTopListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recyclerView.smoothScrollToPosition(0);
    }

}
