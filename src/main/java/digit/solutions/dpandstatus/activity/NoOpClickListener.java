package digit.solutions.dpandstatus.activity;

import android.view.View;

/**
 * Having a listener makes the view clickable, so it consumes taps and does nothing with them.
 */
class NoOpClickListener implements View.OnClickListener {
    final digit.solutions.dpandstatus.activity.StatusPagerAdapter adapter;

    NoOpClickListener(digit.solutions.dpandstatus.activity.StatusPagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
    }


    @Override
    public void onClick(View v) {

    }
}
