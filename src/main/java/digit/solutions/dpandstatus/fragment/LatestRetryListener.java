/*
 * RETRY action for the snackbar shown after repeated failures. It reloads using the fragment and
 * anchor view held by its LatestErrorListener.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

class LatestRetryListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        owner.fragment.loadStatuses(owner.view);
    }

    final LatestErrorListener owner;

    LatestRetryListener(LatestErrorListener owner) {
        this.owner = owner;
    }

}
