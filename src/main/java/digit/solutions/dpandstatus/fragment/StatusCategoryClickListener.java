/*
 * Opens the status list for a tapped category. The id comes from the cell's hidden_value TextView
 * and the name from its textView, not from arrays, so the adapter must fill both views. The
 * language extra is always "ENGLISH". A static counter in AppController, separate from the
 * category one, triggers showAd on every third tap.
 */
package digit.solutions.dpandstatus.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.activity.statuslistActivity;
import digit.solutions.dpandstatus.utility.AppController;

class StatusCategoryClickListener implements AdapterView.OnItemClickListener {
    final StatusCategoryFragment fragment;
    StatusCategoryClickListener(StatusCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String catid = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
        String catname = ((TextView) view.findViewById(R.id.textView)).getText().toString();
        Intent listIntent = new Intent(fragment.getActivity(), statuslistActivity.class);
        listIntent.putExtra("catid", catid);
        listIntent.putExtra("catname", catname);
        listIntent.putExtra("langtype", "ENGLISH");
        fragment.startActivityForResult(listIntent, 0);
        // Show an ad on every third click
        AppController.statusCategoryClickCount++;
        // Taps one and two raise the count to 2; the third reaches 3, resets it to 0 and shows the
        // ad.
        if (AppController.statusCategoryClickCount >= 3) {
            AppController.statusCategoryClickCount = 0;
            AppController.getInstance().showAd();
        }
    }


}
