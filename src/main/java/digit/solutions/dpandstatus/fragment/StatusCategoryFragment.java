/*
 * Shows a fixed list of English status categories in a ListView under a banner ad, set up once per
 * fragment instance. The first onCreateView inflates fragment_status, loads the ad, adds the
 * twelve labels to categoryNames and binds them through CategoryListAdapter. Taps go to
 * StatusCategoryClickListener, which receives this fragment.
 */
package digit.solutions.dpandstatus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.adapter.CategoryListAdapter;

import java.util.ArrayList;

public class StatusCategoryFragment extends Fragment {
    /**
     * Filled only inside the first onCreateView. That block runs once per instance and the list
     * starts empty, so each label appears once.
     */
    final ArrayList<String> categoryNames = new ArrayList<>();

    View rootView;
    ListView listView;
    private AdView adView;

    /**
     * Later calls on the same instance skip the block and return the cached rootView, so the ad
     * request and list setup happen once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_status, container, false);

            adView = rootView.findViewById(R.id.adBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Registers the given id as an ad test device for this request.
            builder.addTestDevice("A8350483D60E00572BFEBD7460A6B570");
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

            // Entries take the form number, ']', label, numbered 1 to 12 here.
            categoryNames.add("1]Love");
            categoryNames.add("2]Romantic");
            categoryNames.add("3]Funny");
            categoryNames.add("4]Sad");
            categoryNames.add("5]Attitude");
            categoryNames.add("6]Friends");
            categoryNames.add("7]Cute");
            categoryNames.add("8]Life");
            categoryNames.add("9]Birthday");
            categoryNames.add("10]Inspirational");
            categoryNames.add("11]Good Morning");
            categoryNames.add("12]Good Night");

            listView = rootView.findViewById(R.id.statuslist);
            CategoryListAdapter adapter = new CategoryListAdapter(
                    getActivity(), R.layout.custom_list, categoryNames);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new StatusCategoryClickListener(this));
        }
        return rootView;
    }
}
