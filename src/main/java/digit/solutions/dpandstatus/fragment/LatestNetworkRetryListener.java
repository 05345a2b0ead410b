/*
 * RETRY action for the no-connection snackbar. It calls loadStatuses again with the same anchor
 * view, which repeats the connectivity check before any request.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

class LatestNetworkRetryListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.loadStatuses(view);
    }

    private final LatestFragment fragment;
    private final View view;

    LatestNetworkRetryListener(LatestFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

}
