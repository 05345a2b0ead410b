/*
 * Reacts to page changes in dpActivity's pager. It moves the activity's current item to the new
 * page, updates the favourite heart and the edit card to match, shows an ad at a fixed interval,
 * and sends a GET request that reports the view to the server. All the state it reads and writes
 * is held on the activity.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.utility.AppController;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final dpActivity activity;

    PagerPageChangeListener(dpActivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        this.activity.currentIndex = this.activity.viewPager.getCurrentItem();
        // A null entry skips everything below, including the ad counter and the view report.
        if (this.activity.statusList.get(this.activity.currentIndex) != null) {
            this.activity.currentItem = this.activity.statusList.get(this.activity.currentIndex);


            // keep only the first two "]"-separated parts of the entry
            if (this.activity.currentItem.indexOf("]") > 0)
                this.activity.currentEntry = this.activity.currentItem.split("]")[0] + "]" + this.activity.currentItem.split("]")[1];
            else
                this.activity.currentEntry = this.activity.currentItem;

            // The favourite lookup uses the trimmed currentEntry. For example, the item
            // "12]a.jpg]5" is checked as "12]a.jpg".
            if (this.activity.isFavorite(this.activity.currentEntry)) {
                this.activity.favButton.setImageResource(R.drawable.ic_heart_red);
                // The tag records the heart's state as "red" or "grey", so other code can read it
                // from the button.
                this.activity.favButton.setTag("red");
            } else {
                this.activity.favButton.setImageResource(R.drawable.ic_heart_grey);
                this.activity.favButton.setTag("grey");
            }

            // Any entry containing ".gif" hides the edit card, so the editor is offered only for
            // other images.
            if (this.activity.currentEntry.contains(".gif")) {
                this.activity.editCard.setVisibility(View.GONE);
            } else {
                this.activity.editCard.setVisibility(View.VISIBLE);
            }

            // show an ad on every ninth page change
            if (this.activity.pageChangeCount == 8) {

                // pageChangeCount counts 0 to 8 and then resets. The reset also happens when adPending
                // skips the ad.
                if (!dpActivity.adPending) {
                    AppController.getInstance().showAd();
                }
                this.activity.pageChangeCount = 0;

            } else
                this.activity.pageChangeCount++;

            // The status id is the text before the first "]". For the item "12]a.jpg]5", the
            // request goes to the base value plus dpviewupdate.php?statusid=12.
            this.activity.updateUrl = AppController.getInstance().decodeFirstValue() + "dpviewupdate.php?statusid=" + this.activity.currentItem.split("]")[0];
            // Both callbacks only write to the log, so the page does not wait for the reply.
            StringRequest viewUpdateRequest = new StringRequest(Request.Method.GET, this.activity.updateUrl, new ViewUpdateSuccessListener(this), new ViewUpdateErrorListener(this));
            // Adding String request to request queue
            AppController.getInstance().addToRequestQueue(viewUpdateRequest, this.activity.requestTag);

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
