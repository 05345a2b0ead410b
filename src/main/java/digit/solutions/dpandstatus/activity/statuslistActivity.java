/*
 * Lists the status texts of one category; pulling down shuffles them, and tapping one opens
 * statusActivity. onCreate points the static statusList and displayList at one new object, gives
 * it to the adapter and posts StatusListRefreshRunnable, which calls loadStatuses. The Volley
 * response listener later refills statusList in place and refreshes the adapter. statusActivity
 * reads the same static list, and statusList is reassigned only in onCreate.
 */
package digit.solutions.dpandstatus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.adapter.StatusListAdapter;
import digit.solutions.dpandstatus.utility.AppController;

import java.util.ArrayList;
import java.util.Collections;

public class statuslistActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag used by this screen's listeners; it holds AppController's simple class name.
     */
    public static final String TAG = AppController.class.getSimpleName();
    public static ArrayList<String> statusList = new ArrayList<>();
    /**
     * Always the same object as statusList: onCreate and the response listener both assign
     * statusList to it.
     */
    public static ArrayList<String> displayList = new ArrayList<>();
    ListView listView;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton fab;
    StatusListAdapter adapter;
    private AdView adView;
    /**
     * Tag under which the status request is added to AppController's request queue.
     */
    String requestTag = "statuslist_req";
    String selectedPosition;
    String categoryId, categoryName, langType, requestUrl;

    final void loadStatuses() {
        if (isNetworkAvailable()) {
            String baseUrl;
            // Example: langType "HINDI" with categoryId "12" gives decodeFirstValue() +
            // "hindistatuslist.php?catid=12"; any other langType uses engstatuslist.php.
            if (langType.equals("HINDI")) {
                baseUrl = AppController.getInstance().decodeFirstValue() + "hindistatuslist.php?catid=";
            } else {
                baseUrl = AppController.getInstance().decodeFirstValue() + "engstatuslist.php?catid=";
            }
            requestUrl = baseUrl + categoryId;
            StringRequest statusListRequest = new StringRequest(
                    Request.Method.GET, requestUrl, new StatusListResponseListener(this), new StatusListErrorListener(this)
            );
            AppController.getInstance().addToRequestQueue(statusListRequest, requestTag);
        } else {
            // YES opens Wi-Fi settings and NO cancels the dialog. The spinner that
            // StatusListRefreshRunnable turned on is stopped here, since no response will arrive
            // to stop it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("Please check your internet connection or try again later.");
            builder.setPositiveButton("YES", new WifiSettingsClickListener(this));
            builder.setNegativeButton("NO", new DialogCancelListener(this));
            builder.show();
            swipeRefresh.setRefreshing(false);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no default network; otherwise it must also be
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only reorders the loaded entries in place and fetches nothing. Because
        // displayList is statusList, a tapped row still maps to the right entry in statusActivity.
        Collections.shuffle(displayList);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statuslist_layout);
        adView = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A8D4659CE656052B211F3A660124C062")
                .build();
        adView.loadAd(adRequest);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("catid");
        categoryName = intent.getStringExtra("catname");
        langType = intent.getStringExtra("langtype");
        getSupportActionBar().setTitle(categoryName);
        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.refresh_more), Toast.LENGTH_SHORT).show();
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        listView = findViewById(R.id.statuslistview);
        fab = findViewById(R.id.fab);
        // New objects on every creation, so entries from a previously viewed category are not
        // shown before the load returns.
        statusList = new ArrayList<>();
        displayList = statusList;
        adapter = new StatusListAdapter(this, R.layout.custom_list, displayList);
        listView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
        // post() defers the first load until the layout is attached; the runnable then turns the
        // spinner on and calls loadStatuses.
        swipeRefresh.post(new StatusListRefreshRunnable(this));
        listView.setOnItemClickListener(new StatusItemClickListener(this));
        fab.setOnClickListener(new ScrollToTopClickListener(this));
        listView.setOnScrollListener(createScrollListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public AbsListView.OnScrollListener createScrollListener() {
        return new StatusListScrollListener(this);
    }
}
