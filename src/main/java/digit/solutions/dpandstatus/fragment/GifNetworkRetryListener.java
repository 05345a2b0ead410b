/*
 * Keeps the anchor view of the offline snackbar, so a retry that is still offline shows its new
 * snackbar in the same place.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

/**
 * Offline snackbar action. It calls loadStatuses again, which rechecks the connection first.
 */
class GifNetworkRetryListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.loadStatuses(view);
    }

    final GifFragment fragment;
    final View view;

    GifNetworkRetryListener(GifFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

}
