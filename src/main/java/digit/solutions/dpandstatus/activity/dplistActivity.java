/*
 * Category screen that fetches the status list for the catid extra from the server and shows it in
 * a three-column grid with a banner ad and a refresh indicator. Failed requests retry through
 * ListErrorListener, and a missing connection shows a retry snackbar. Swiping to refresh only
 * reshuffles the loaded list. The list is static, and dpActivity reads it when started with
 * fromActivity CATEGORYLIST.
 */
package digit.solutions.dpandstatus.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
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

import java.util.ArrayList;
import java.util.Collections;

public class dplistActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String logTag = AppController.class.getSimpleName();
    /**
     * Static so dpActivity can read it. onCreate replaces it with a new empty list each time the
     * screen opens.
     */
    public static ArrayList<String> categoryItems = new ArrayList<>();
    /**
     * After onCreate this is the same object as categoryItems: the list the adapter shows and
     * onRefresh shuffles.
     */
    public static ArrayList<String> sharedList = new ArrayList<>();
    /**
     * Static so ListErrorListener can create and show it as well as this class.
     */
    public static Snackbar snackbar = null;
    SwipeRefreshLayout refreshLayout;
    FloatingActionButton fab;
    TrendingAdapter listAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Failure count kept by ListErrorListener, which retries until the count reaches 3 and then
     * resets it.
     */
    int errorCount;
    RecyclerView recyclerView;
    String catId;
    String catName;
    String requestUrl;
    private AdView adView;
    String requestTag = "dplist_req";

    /**
     * Turns the refresh indicator on first. With no network it shows an indefinite snackbar
     * with a retry action and turns the indicator off again.
     */
    void refreshList(View rootView) {
        refreshLayout.setRefreshing(true);
        if (isOnline()) {
            // Rebuilt on each call from catId. For example, catid '4' gives a URL ending
            // 'statuslist.php?catid=4'.
            requestUrl = AppController.getInstance().decodeFirstValue() + "statuslist.php?catid=" + catId;


            StringRequest statusListRequest = new StringRequest(Request.Method.GET,
                    requestUrl,
                    new StatusListListener(this),
                    new ListErrorListener(this, rootView)
            );

// Add the request to the request queue using the singleton class
            AppController.getInstance().addToRequestQueue(statusListRequest, requestTag);
        } else {
            snackbar = Snackbar.make(rootView, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RETRY", new RetryClickListener(this, rootView));
            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            digit.solutions.dpandstatus.utility.Utils.setMargins(snackbar.getView(), 20, 0, 20, 20);
            snackbar.show();
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Reports online only when an active network exists and is connected. With no active network
     * the info is null, so the result is false.
     */
    private boolean isOnline() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Swiping to refresh sends no request. It shuffles the list in place, redraws the grid and
     * turns the indicator off at once.
     */
    @Override
    public void onRefresh() {
        Collections.shuffle(sharedList);
        listAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dplist_layout);


        adView = findViewById(R.id.adBanner);
        AdRequest adRequest;
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("A8D4659CE656052B211F3A660124C062");
        adRequest = requestBuilder.build();


        adView.loadAd(adRequest);


        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);

        Intent intent = getIntent();
        catId = intent.getStringExtra("catid");
        catName = intent.getStringExtra("catname");

        getSupportActionBar().setTitle(catName);

        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.refresh_more),
                Toast.LENGTH_SHORT).show();

        refreshLayout = findViewById(R.id.swipe_refresh_layout);

        recyclerView = findViewById(R.id.gridView);

        fab = findViewById(R.id.fab);

        // A fresh list for each instance, so entries from an earlier category do not stay in the
        // static field.
        categoryItems = new ArrayList<>();

        // Must alias categoryItems before the adapter is built, so the adapter, onRefresh and
        // dpActivity all work on one list object.
        sharedList = categoryItems;

        listAdapter = new TrendingAdapter(this, sharedList, "CATEGORYLIST", catName);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(this);

        // Posted so that RefreshRunnable runs from the message queue after onCreate has finished
        // setting up the layout and listeners.
        refreshLayout.post(new RefreshRunnable(this));

        recyclerView.addOnScrollListener(new ScrollListener(this));

        recyclerView.addItemDecoration(new GridSpacingDecoration());

        fab.setOnClickListener(new ScrollToTopListener(this));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen like back.
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static snackbar would otherwise keep this closed screen.
        snackbar = null;
    }


}
