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
 * Trending list in a 3-column grid; pull-to-refresh shuffles the loaded list instead of reloading
 * it.
 */
public class TrendingFragment extends b.l.a.g implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Named after AppController, not this class.
     */
    public static final String TAG = AppController.class.getSimpleName();
    public static ArrayList<String> cachedItems = new ArrayList<>();
    public static ArrayList<String> shuffledItems = new ArrayList<>();
    public static Snackbar snackbar = null;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton fab;

    TrendingAdapter adapter;

    View rootView;

    int errorCount;

    private AdView adView;

    // Volly request tag
    private String requestTag = "dplist_req";

    String requestUrl;

    /**
     * Always starts the spinner; the offline path and the response and error listeners stop it or
     * call this again.
     */
    void loadTrending(View view) {
        swipeRefresh.setRefreshing(true);
        if (isNetworkAvailable()) {

            requestUrl = AppController.getInstance().getBaseUrl() + "trendinglist.php";
            c.a.a.a.k jsonReq = new c.a.a.a.k(0, requestUrl,
                    new TrendingResponseListener(this), new TrendingErrorListener(this, view));
            // Queued under requestTag, "dplist_req".
            AppController.getInstance().addToRequestQueue(jsonReq, requestTag);
        } else {
            // Error Snackbar
            Snackbar snak = Snackbar.a(view, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snak.a("RETRY", new RetryLoadListener(this, view));
            snackbar = snak;
            snackbar.e(v().getColor(R.color.colorAccent));

            Utils.setMargins2(snackbar.g(), 20, 0, 20, 20);
            snackbar.l();

            swipeRefresh.setRefreshing(false);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) h()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Offline means no active network, or one that is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built once and reused, so setup and the first load run once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dplist_layout, container, false);

            adView = rootView.findViewById(R.id.adBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.b("A863DEFB3714393495D82EC3DDE78E69");
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

            layoutManager = new GridLayoutManager(b(), 3);
            layoutManager.k(1);
            Toast.makeText(h(), h().getResources().getString(R.string.refresh_more) , Toast.LENGTH_SHORT).show();

            // Refreshing layout
            swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
            // RecyclerView
            recyclerView = rootView.findViewById(R.id.gridView);
            fab = rootView.findViewById(R.id.fab);

            // dpList
            cachedItems = new ArrayList<String>();
            shuffledItems = cachedItems;
            adapter = new TrendingAdapter(h(), shuffledItems, "TOPDOWNLOADEDLIST", "Trending DP");

            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            swipeRefresh.setOnRefreshListener(this);
            // Show SwpeRefreshLayout and sync
            swipeRefresh.post(new RefreshRunnable(this));

            recyclerView.a(new TrendingScrollListener(this));

            recyclerView.a(new GridSpacingDecoration());

            // Scroll to top click
            fab.setOnClickListener(new ScrollToTopListener(TrendingFragment.this));

        }

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Reorders the list the adapter holds; no request is made.
        Collections.shuffle(TrendingFragment.shuffledItems);
        adapter.notifyDataChanged();
        swipeRefresh.setRefreshing(false);
    }
}
