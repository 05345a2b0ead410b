/*
 * Toggles the pager's current status in or out of favorites, with the favorite button's tag as the
 * state. It stores the index, item and entry on shared fields of the activity, updates
 * favoriteStore, shows a toast, then flips the tag and heart icon so the next tap does the
 * opposite.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;
import android.widget.Toast;

import digit.solutions.dpandstatus.R;

class FavoriteClickListener implements View.OnClickListener {
    final dpActivity activity;

    FavoriteClickListener(dpActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentIndex = activity.viewPager.getCurrentItem();
        if (activity.statusList.get(activity.currentIndex) != null) {

            activity.adPending = true;
            activity.currentItem = activity.statusList.get(activity.currentIndex);
            activity.currentEntry = activity.currentItem.split("]")[0] + "]" + activity.currentItem.split("]")[1];
            activity.favTag = activity.favButton.getTag().toString();
            int heartRes;
            // Any tag other than "grey" in any letter case, such as "red", counts as a favorite
            // and is removed.
            if (activity.favTag.equalsIgnoreCase("grey")) {

                activity.favoriteStore.addFavorite(activity, activity.currentEntry);
                Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.add_favr), Toast.LENGTH_SHORT).show();

                activity.favButton.setTag("red");
                heartRes = R.drawable.ic_heart_red;

            } else {

                activity.favoriteStore.removeFavorite(activity,activity.currentEntry);
                Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.remove_favr), Toast.LENGTH_SHORT).show();

                activity.favButton.setTag("grey");
                heartRes = R.drawable.ic_heart_grey;

            }
            activity.favButton.setImageResource(heartRes);
        }
    }
}
