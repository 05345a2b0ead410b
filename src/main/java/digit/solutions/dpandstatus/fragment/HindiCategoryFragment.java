/*
 * Shows a fixed list of Hindi status categories in a ListView under a banner ad, set up once per
 * fragment instance. The first onCreateView inflates the fragment_status layout, starts the ad
 * load, fills categoryNames and passes the list to CategoryListAdapter with the custom_list row
 * layout. Item taps go to HindiCategoryClickListener, which is given this fragment.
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

public class HindiCategoryFragment extends Fragment {


    ListView listView;

    /**
     * The setup runs only while rootView is null. A later call on the same instance returns the
     * cached view without reloading the ad or rebuilding the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_status, container, false);
            adView = rootView.findViewById(R.id.adBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Registers the given device id as an ad test device for this request.
            builder.addTestDevice("A8350483D60E00572BFEBD7460A6B570");
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
            // Emptying the list before adding keeps exactly one copy of each entry whenever this
            // block runs.
            categoryNames.clear();
            // Each entry is a number, a ']' separator, then the label with its English name in
            // parentheses. Numbers here start at 21.
            categoryNames.add("21]\u0910\u091f\u093f\u091f\u0942\u0921 (Attitude)");
            categoryNames.add("22]\u0926\u0947\u0916 \u092a\u0917\u0932\u0940 (Dekh Pagli)");
            categoryNames.add("23]\u092a\u094d\u092f\u093e\u0930 (Love)");
            categoryNames.add("24]\u0926\u094b\u0938\u094d\u0924\u0940 (Friendship)");
            categoryNames.add("25]\u092c\u093e\u0930\u093f\u0936 (Rain)");
            categoryNames.add("26]\u092e\u091c\u0947\u0926\u093e\u0930 (Funny)");
            categoryNames.add("27]\u0909\u0926\u093e\u0938 (Sad)");
            categoryNames.add("29]\u092a\u094d\u0930\u0947\u0930\u0915 (Motivation)");
            categoryNames.add("30]\u0924\u094d\u092f\u094b\u0902\u0939\u093e\u0930 (Festival)");
            categoryNames.add("31]\u0917\u0941\u0921 \u092e\u0949\u0930\u094d\u0928\u093f\u0902\u0917 (Good Morning)");
            categoryNames.add("32]\u0917\u0941\u0921 \u0928\u093e\u0908\u091f(Good Night)");
            listView = rootView.findViewById(R.id.statuslist);
            CategoryListAdapter adapter = new CategoryListAdapter(
                    getActivity(), R.layout.custom_list, categoryNames);
            listView.setAdapter(adapter);
            // Taps go to HindiCategoryClickListener, which reads the row's hidden_value and textView.
            listView.setOnItemClickListener(new HindiCategoryClickListener(this));
        }
        return rootView;


    }

    /**
     * Owned by this fragment and filled only in onCreateView, then handed to the adapter.
     */
    final ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Cached root view. It is non-null after the first onCreateView, which is what skips setup on
     * later calls.
     */
    View rootView;
    private AdView adView;
}
