/*
 * Click listener that keeps a reference to the status pager adapter and ignores every click.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final statusActivity.StatusPagerAdapter adapter;

    NoOpClickListener(statusActivity.StatusPagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
    }


    @Override
    public void onClick(View v) {

    }
}
