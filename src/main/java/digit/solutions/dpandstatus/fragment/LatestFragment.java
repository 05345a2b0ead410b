/*
 * Shows the latest statuses in a three-column grid, fetched from a server with Volley, under a
 * banner ad. onCreateView builds the views once, then posts LatestLoadRunnable, which calls
 * loadStatuses. The request's listeners either fill the static cachedStatuses list, redraw and
 * stop the spinner, or retry and fall back to a snackbar. Those listener classes share the static
 * lists and snackbar and read the package-private fields swipeRefresh, recyclerView, fab, adapter,
 * layoutManager and retryCount. Pull to refresh only shuffles the list already loaded.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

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

public class LatestFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = AppController.class.getSimpleName();
    /**
     * After onCreateView and after each successful parse, displayedStatuses refers to the same
     * list object as cachedStatuses, so changing one changes the other.
     */
    public static ArrayList<String> cachedStatuses = new ArrayList<>();
    public static ArrayList<String> displayedStatuses = new ArrayList<>();

    private AdView adView;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    FloatingActionButton fab;
    TrendingAdapter adapter;

    /**
     * GifFragment uses the same tag string.
     */
    String requestTag = "dplist_req";
    LinearLayoutManager layoutManager;
    /**
     * Holds the most recent snackbar shown by this fragment or its error listener.
     */
    public static Snackbar snackbar = null;
    String url;
    /**
     * Counts request failures since its last reset. LatestErrorListener reads and updates it.
     */
    int retryCount;
    View rootView;

    /**
     * Expects the fragment to be attached, since the network check and the snackbar colour go
     * through the activity and its resources. The view argument anchors any snackbar and is passed
     * to the error listener for its retries.
     */
    void loadStatuses(final View view) {
        swipeRefresh.setRefreshing(true);
        if (isNetworkAvailable()) {
            // The base address comes from AppController's decodeFirstValue, with the endpoint name
            // appended.
            url = AppController.getInstance().decodeFirstValue() + "latestlist.php";
            StringRequest request = new StringRequest(
                    Request.Method.GET, url, new LatestResponseListener(this), new LatestErrorListener(this, view));
            AppController.getInstance().addToRequestQueue(request, requestTag);
        } else {
            // With no connection no request is made. The RETRY action repeats this whole check
            // with the same anchor view.
            LatestFragment.snackbar = Snackbar.make(view, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            LatestFragment.snackbar.setAction("RETRY", new LatestNetworkRetryListener(this, view));
            LatestFragment.snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            Utils.setMargins(LatestFragment.snackbar.getView(), 20, 0, 20, 20);
            LatestFragment.snackbar.show();
            swipeRefresh.setRefreshing(false);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public LatestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {// Inflate the layout for this fragment
        // Setup and the first fetch run only on the first call. Later calls return the cached
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dplist_layout, container, false);
            // A three-column grid manager kept in a LinearLayoutManager field, which still gives
            // the scroll listener findFirstCompletelyVisibleItemPosition.
            layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            retryCount = 0;
            adView = rootView.findViewById(R.id.adBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("A8350483D60E00572BFEBD7460A6B570");
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
            Toast.makeText(getActivity(),
                    getActivity().getResources().getString(R.string.refresh_more),
                    Toast.LENGTH_SHORT).show();

            swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
            recyclerView = rootView.findViewById(R.id.gridView);
            fab = rootView.findViewById(R.id.fab);

            // A fresh list replaces any earlier static one. displayedStatuses is pointed at the
            // same object, so the shuffle in onRefresh acts on the loaded list.
            cachedStatuses = new ArrayList<>();
            LatestFragment.displayedStatuses = cachedStatuses;

            adapter = new TrendingAdapter(getActivity(), (cachedStatuses), "LATESTLIST", "Latest DP");
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            swipeRefresh.setOnRefreshListener(this);
            // The first load is queued on the view's message queue rather than run inside
            // onCreateView.
            swipeRefresh.post(new LatestLoadRunnable(this));

            recyclerView.addOnScrollListener(new LatestScrollListener(this));
            recyclerView.addItemDecoration(new GridSpacingDecoration());
            fab.setOnClickListener(new LatestScrollToTopListener(this));
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Shuffles in place and redraws. No request is made on pull to refresh, so the spinner is
        // cleared at once.
        Collections.shuffle(displayedStatuses);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }
}
