/*
 * Counts page selections in the status pager and shows an ad through AppController on every sixth
 * one. The ad is skipped while the showAdOnExit flag, set by the copy and share actions, is on.
 */
package digit.solutions.dpandstatus.activity;

import androidx.viewpager.widget.ViewPager;

import digit.solutions.dpandstatus.utility.AppController;

class StatusPageChangeListener implements ViewPager.OnPageChangeListener {
    final statusActivity activity;

    StatusPageChangeListener(statusActivity owner) {
        activity = owner;
    }


    @Override
    public void onPageScrollStateChanged(int states) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {


        // Starting from 0, five selections raise the count to 5 and the sixth resets it. The
        // counter cycles this way even when the ad is skipped.
        if (activity.pageChangeCount == 5) {
            activity.pageChangeCount = 0;

            if (!activity.showAdOnExit) {
                AppController.getInstance().showAd();
            }
        } else {
            activity.pageChangeCount++;
        }
    }
}
