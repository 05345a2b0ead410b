package digit.solutions.dpandstatus.fragment;

import android.view.View;

/**
 * Offline snackbar action. It calls loadStatuses again, which rechecks the connection first.
 */
class TrendingNetworkRetryListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.loadStatuses(view);
    }

    final ShuffledGridFragment fragment;
    final View view;

    TrendingNetworkRetryListener(ShuffledGridFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

}
