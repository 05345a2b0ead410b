/*
 * Turns a tap on a Hindi category row into a statuslistActivity launch. The category id and name
 * come from the row's own views, so the position and id arguments are ignored. Each tap then
 * counts toward the ad that AppController shows.
 */
package digit.solutions.dpandstatus.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.activity.statuslistActivity;
import digit.solutions.dpandstatus.utility.AppController;

/**
 * Opens the status list for the tapped Hindi category.
 */
class HindiCategoryClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // catid comes from the row's hidden_value view and catname from its textView. langtype is
        // always HINDI.
        String categoryId
                = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
        String categoryName
                = ((TextView) view.findViewById(R.id.textView)).getText().toString();
        Intent i = new Intent(fragment.getActivity(), statuslistActivity.class);
        i.putExtra("catid", categoryId);
        i.putExtra("catname", categoryName);
        i.putExtra("langtype", "HINDI");
        // Started for a result with request code 0, so whatever the list screen returns goes to
        // this fragment's onActivityResult.
        fragment.startActivityForResult(i, 0);
        // Static counter. Every third tap shows an ad and resets it: taps 1 and 2 do nothing, tap
        // 3 shows the ad.
        AppController.statusCategoryClickCount++;
        // Testing >= rather than == also resets a count that is already past 3 when this tap
        // arrives.
        if (AppController.statusCategoryClickCount >= 3) {
            AppController.statusCategoryClickCount = 0;
            AppController.getInstance().showAd();
        }
    }

    private final HindiCategoryFragment fragment;

    HindiCategoryClickListener(HindiCategoryFragment fragment) {
        this.fragment = fragment;
    }

}
