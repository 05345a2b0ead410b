/*
 * Fragment showing a three-column grid of statuses fetched with Volley from statuslist.php with
 * catid 20. onCreateView builds the view once, binds the adapter to cachedStatuses and posts
 * GifLoadRunnable, which calls loadStatuses. That queues a StringRequest: GifResponseListener
 * refills the static list and GifErrorListener retries or offers a retry. Pull to refresh only
 * shuffles what is loaded. The helper classes reach swipeRefresh, recyclerView, adapter,
 * retryCount and loadStatuses through package access, so these members must not become private.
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

/**
 * Grid of statuses for category 20. The lists and the snackbar are static, so every instance
 * shares them.
 */
public class GifFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The tag is AppController's simple name, not this class's, so log lines from here and from
     * the listeners appear under that name.
     */
    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Normally the same object as displayedStatuses, since onCreateView sets both.
     */
    public static ArrayList<String> cachedStatuses = new ArrayList<>();
    /**
     * onRefresh shuffles this list, and GifResponseListener points it back at cachedStatuses after
     * each parse.
     */
    public static ArrayList<String> displayedStatuses = new ArrayList<>();
    /**
     * Stays non-null after the first onCreateView, which is how the null check there builds
     * everything only once per instance.
     */
    View rootView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton fab;
    /**
     * LatestFragment uses the same tag string.
     */
    String requestTag = "dplist_req";
    String url;
    /**
     * Counts consecutive failed requests. The error listener acts at 3.
     */
    int retryCount;
    /**
     * Bound to the list made in onCreateView. The response listener refills that same list in
     * place and then calls notifyDataSetChanged, as long as a later onCreateView has not replaced
     * cachedStatuses.
     */
    TrendingAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Holds the latest snackbar from either the offline path or GifErrorListener. Each new one
     * overwrites the field.
     */
    public static Snackbar snackbar = null;
    private AdView adView;

    /**
     * Shows the spinner, then either queues the request or, when offline, shows a retry snackbar
     * anchored on view and hides the spinner.
     */
    void loadStatuses(final View view) {
        // The spinner starts before the network check, so the offline branch must stop it again.
        swipeRefresh.setRefreshing(true);
        if (isNetworkAvailable()) {
            // The category id is fixed at 20.
            url = AppController.getInstance().decodeFirstValue() + "statuslist.php?catid=" + "20";
            StringRequest request = new StringRequest(
                    Request.Method.GET, url, new GifResponseListener(this), new GifErrorListener(this, view));
            AppController.getInstance().addToRequestQueue(request, requestTag);
        } else {
            // LENGTH_INDEFINITE keeps the snackbar on screen until its RETRY action is used or
            // another snackbar replaces it.
            GifFragment.snackbar = Snackbar.make(view, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            GifFragment.snackbar.setAction("RETRY", new GifNetworkRetryListener(this, view));
            GifFragment.snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            Utils.setMargins(GifFragment.snackbar.getView(), 20, 0, 20, 20);
            GifFragment.snackbar.show();
            swipeRefresh.setRefreshing(false);
        }
    }

    private boolean isNetworkAvailable() {
        // getActivity returns null once the fragment is detached, so this check needs an attached
        // fragment.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. Only connection
        // state is checked, not whether the server is reachable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public GifFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {// Inflate the layout for this fragment
        // Only the first call builds the view. Later calls return it unchanged, so the listeners
        // and the first load run once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dplist_layout, container, false);
            retryCount = 0;
            adView = rootView.findViewById(R.id.adBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Registers one device to receive test ads; other devices get normal ad requests.
            builder.addTestDevice("A8350483D60E00572BFEBD7460A6B570");
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
            // Three columns. The field is typed LinearLayoutManager, which GridLayoutManager
            // extends.
            layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            Toast.makeText(getActivity(),
                    getActivity().getResources().getString(R.string.refresh_more),
                    Toast.LENGTH_SHORT).show();

            swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
            recyclerView = rootView.findViewById(R.id.gridView);
            fab = rootView.findViewById(R.id.fab);

            // A new list on each creation replaces the one shared by earlier instances.
            // displayedStatuses points at the same object, so a shuffle reorders it.
            cachedStatuses = new ArrayList<>();
            GifFragment.displayedStatuses = cachedStatuses;

            // The adapter gets cachedStatuses itself, so later in-place changes to that list show
            // after notifyDataSetChanged.
            adapter = new TrendingAdapter(getActivity(), (cachedStatuses), "GIFLIST", "Gif Image");
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            swipeRefresh.setOnRefreshListener(this);
            // Posted so the first load runs after this method returns.
            swipeRefresh.post(new GifLoadRunnable(this));
            fab.setOnClickListener(new GifScrollToTopListener(this));


            recyclerView.addOnScrollListener(new GifScrollListener(this));
            recyclerView.addItemDecoration(new GridSpacingDecoration());
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does not fetch. It only reorders the loaded entries and stops the
        // spinner at once. An empty list stays empty.
        Collections.shuffle(displayedStatuses);
        // The whole order changed, so every cell is rebound.
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }
}
