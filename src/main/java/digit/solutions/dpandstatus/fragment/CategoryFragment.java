/*
 * Shows a fixed grid of categories with a banner ad. The three arrays are index-aligned: position
 * i gives the label, the id passed on when tapped, and the icon. CategoryClickListener reads the
 * id and the name by the tapped position.
 */
package digit.solutions.dpandstatus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.adapter.CategoryAdapter;

public class CategoryFragment extends Fragment {

    GridView gridView;
    View rootView;
    /**
     * Position 1 is "Life" with id "14" and ic_life; a new category needs an entry at the same
     * index in all three arrays.
     */
    String[] categoryNames = {"Love - Romantic", "Life", "Attitude", "Friendship", "Funny", "Sad", "Family Love", "Cute", "Festival", "Girly M", "Motivational", "Greetings", "Good Morning","Good Night"};
    /**
     * Static so the listener can read it. The ids do not follow position order, so an id can't be
     * worked out from an index.
     */
    public static String[] categoryIds = {"1", "14","5","6", "3", "4", "15", "7", "12", "16", "11", "13", "9", "10"};
    int[] categoryIcons = {R.drawable.ic_love, R.drawable.ic_life, R.drawable.ic_att, R.drawable.ic_frd, R.drawable.ic_funny, R.drawable.ic_sad, R.drawable.ic_family, R.drawable.ic_cute, R.drawable.ic_festival, R.drawable.ic_girly, R.drawable.ic_motiv, R.drawable.ic_greet, R.drawable.ic_gm, R.drawable.ic_gn};
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated tree is kept in rootView. When the view is recreated, the same tree is
        // returned and the ad and adapter are not set up again.
        if (rootView == null) {
            rootView =  inflater.inflate(R.layout.fragment_dp, container, false);
            adView = rootView.findViewById(R.id.adBanner);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("A8350483D60E00572BFEBD7460A6B570")
                    .build();
            adView.loadAd(adRequest);
            gridView = rootView.findViewById(R.id.gridView);
            CategoryAdapter catAdapter = new CategoryAdapter(getActivity(), categoryNames, categoryIcons);
            gridView.setAdapter(catAdapter);
            gridView.setOnItemClickListener(new CategoryClickListener(this));
        }
        return rootView;
    }
}
