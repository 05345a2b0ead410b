/*
 * Shows a shuffleable grid of trending entries fetched over the network. onCreateView builds the
 * view once, keeps it in rootView, creates the adapter over the static shuffledItems list and
 * posts RefreshRunnable to start the first loadTrending. loadTrending either queues a Volley GET,
 * whose TrendingResponseListener refills cachedItems and whose TrendingErrorListener retries, or,
 * when offline, shows a retry snackbar. Pull-to-refresh only shuffles the list already loaded and
 * fetches nothing new.
 */
package digit.solutions.dpandstatus.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.adapter.TrendingAdapter;
import digit.solutions.dpandstatus.common.GridSpacingDecoration;
import digit.solutions.dpandstatus.utility.AppController;
import digit.solutions.dpandstatus.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class TrendingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * TAG uses AppController's simple class name, so log lines from this fragment and its
     * listeners appear under that name.
     */
    public static final String TAG = AppController.class.getSimpleName();
    /**
     * After onCreateView, cachedItems and shuffledItems point to the same list, so the adapter,
     * the response listener and onRefresh all work on one list.
     */
    public static ArrayList<String> cachedItems = new ArrayList<>();
    public static ArrayList<String> shuffledItems = new ArrayList<>();
    /**
     * Holds the latest snackbar from either the offline path or the error listener; each new one
     * replaces the reference.
     */
    public static Snackbar snackbar = null;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton fab;

    TrendingAdapter adapter;

    View rootView;

    /**
     * Incremented and reset only by TrendingErrorListener.
     */
    int errorCount;

    private AdView adView;

    // Volly request tag
    private String requestTag = "dplist_req";

    String requestUrl;

    void loadTrending(View view) {
        // The spinner is turned on here as well as in RefreshRunnable, so retries started from
        // snackbars and from the error listener also show progress.
        swipeRefresh.setRefreshing(true);
        if (isNetworkAvailable()) {

            // The URL is the value returned by AppController's decodeFirstValue with
            // "trendinglist.php" appended.
            requestUrl = AppController.getInstance().decodeFirstValue() + "trendinglist.php";
            StringRequest jsonReq = new StringRequest(Request.Method.GET, requestUrl,
                    new TrendingResponseListener(this), new TrendingErrorListener(this, view));
            AppController.getInstance().addToRequestQueue(jsonReq, requestTag);
        } else {
            // Error Snackbar
            snackbar = Snackbar.make(view, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RETRY", new RetryLoadListener(this, view));
            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));

            Utils.setMargins(snackbar.getView(), 20, 0, 20, 20);
            snackbar.show();

            swipeRefresh.setRefreshing(false);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null NetworkInfo, as when no network is active, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView is kept across onCreateView calls, so later calls return the same view without
        // building it again or sending a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dplist_layout, container, false);

            adView = rootView.findViewById(R.id.adBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("A8D4659CE656052B211F3A660124C062");
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

            // Three columns; GridLayoutManager extends LinearLayoutManager, so the field still
            // lets the scroll listener call findFirstCompletelyVisibleItemPosition.
            layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.refresh_more) , Toast.LENGTH_SHORT).show();

            // Refreshing layout
            swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
            // RecyclerView
            recyclerView = rootView.findViewById(R.id.gridView);
            fab = rootView.findViewById(R.id.fab);

            // dpList
            cachedItems = new ArrayList<String>();
            // shuffledItems becomes the same list as cachedItems, not a copy, so the adapter sees
            // whatever the response listener adds after clearing it.
            shuffledItems = cachedItems;
            adapter = new TrendingAdapter(getActivity(), shuffledItems, "TOPDOWNLOADEDLIST", "Trending DP");

            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            swipeRefresh.setOnRefreshListener(this);
            // Show SwpeRefreshLayout and sync
            swipeRefresh.post(new RefreshRunnable(this));

            recyclerView.addOnScrollListener(new TrendingScrollListener(this));

            recyclerView.addItemDecoration(new GridSpacingDecoration());

            // Scroll to top click
            fab.setOnClickListener(new ScrollToTopListener(TrendingFragment.this));

        }

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Shuffling in place reorders the list the adapter holds, because shuffledItems is that
        // same object.
        Collections.shuffle(TrendingFragment.shuffledItems);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }
}
