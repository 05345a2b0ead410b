package digit.solutions.dpandstatus.fragment;

import android.view.View;

/**
 * Bound to the fab, which is visible only while layoutManager.findFirstCompletelyVisibleItemPosition() is non-zero.
 */
class ScrollToTopListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.recyclerView.smoothScrollToPosition(0);
    }

    private final ShuffledGridFragment fragment;

    ScrollToTopListener2(ShuffledGridFragment fragment) {
        this.fragment = fragment;
    }

}
