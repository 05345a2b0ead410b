/*
 * Retries the Gif status load on a tap by calling loadStatuses on the owning GifErrorListener's
 * fragment, passing that listener's saved view.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

/**
 * Snackbar action after the third failure. The count was reset, so up to three attempts follow.
 */
class GifRetryListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        owner.fragment.loadStatuses(owner.view);
    }

    final GifErrorListener owner;

    GifRetryListener(GifErrorListener owner) {
        this.owner = owner;
    }

}
