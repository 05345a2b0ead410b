/*
 * Opens the list screen for a tapped category cell and, on every third tap, asks AppController to
 * show an ad. The tap position picks the id and name from CategoryFragment's arrays, and the tap
 * count is a static AppController field, so it carries across listener instances.
 */
package digit.solutions.dpandstatus.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import digit.solutions.dpandstatus.activity.dplistActivity;
import digit.solutions.dpandstatus.utility.AppController;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final CategoryFragment fragment;
    CategoryClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent listIntent = new Intent(fragment.getActivity(), dplistActivity.class);
        // The position indexes both arrays, so they must keep the same order and length as the
        // grid adapter's items.
        listIntent.putExtra("catid", CategoryFragment.categoryIds[position]);
        listIntent.putExtra("catname", fragment.categoryNames[position]);
        fragment.startActivityForResult(listIntent, 0);
        // Show an ad on every third click
        AppController.categoryClickCount++;
        // Taps one and two raise the count to 2; the third reaches 3, resets it to 0 and shows the
        // ad.
        if (AppController.categoryClickCount >= 3) {
            AppController.categoryClickCount = 0;
            AppController.getInstance().showAd();
        }
    }
}
