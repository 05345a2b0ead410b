/*
 * Shows the saved favourites from FavoriteStore in a three-column grid below a banner ad. onCreate
 * builds the adapter and the grid only when a list exists and the device is online, and then posts
 * FavoriteRefreshTask to the refresh layout. Swipe-to-refresh calls loadFavorites, which rereads
 * the store and shows either an empty message, a network message or the list. onResume rereads the
 * store so changes made on other screens appear when this one returns. The list is held in a
 * static field, so every instance of the screen shares it.
 */
package digit.solutions.dpandstatus.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.adapter.TrendingAdapter;
import digit.solutions.dpandstatus.common.FavoriteStore;
import digit.solutions.dpandstatus.common.GridSpacingDecoration;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    TextView emptyMessage;
    /**
     * Static, so it holds whichever list was read last by any instance. onCreate, loadFavorites
     * and onResume each overwrite it with a fresh read.
     */
    public static ArrayList<String> favorites;
    private AdView adView;

    RecyclerView recyclerView;
    FavoriteStore favoritesStore;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    TrendingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_fav);

        this.getSupportActionBar().setTitle("My Favourites");

        adView = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        this.favoritesStore = new FavoriteStore();
        this.emptyMessage = findViewById(R.id.txtloadingmsg);
        this.refreshLayout = findViewById(R.id.swipe_refresh_layout);
        this.recyclerView = findViewById(R.id.gridview);

        // Three columns per row, scrolling vertically.
        this.layoutManager = new GridLayoutManager(this, 3);
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);


        // A null result sends control to the else branch, which shows the no-favourites text and
        // stops the refresh indicator.
        favorites = this.favoritesStore.getFavorites(FavoriteActivity.this);

        if (favorites != null) {

            // When offline, neither the adapter nor the refresh listener is set, so the grid stays
            // blank and adapter stays null. onRefresh, the only caller of loadFavorites shown
            // here, is registered only inside this branch, after adapter has been created.
            if (isNetworkAvailable()) {
                this.adapter = new TrendingAdapter(FavoriteActivity.this, favorites, "FAVORITELIST", "My Favourites");

                this.recyclerView.setAdapter(this.adapter);
                this.recyclerView.setLayoutManager(this.layoutManager);
                this.recyclerView.addItemDecoration(new GridSpacingDecoration());
                this.refreshLayout.setOnRefreshListener(this);
                // post queues FavoriteRefreshTask on the main thread, so it runs after onCreate
                // has returned.
                this.refreshLayout.post(new FavoriteRefreshTask(this));

            }

        } else {
            this.emptyMessage.setText(getResources().getString(R.string.no_fav));
            this.emptyMessage.setVisibility(View.VISIBLE);
            this.refreshLayout.setRefreshing(false);
        }

    }

    /**
     * True only when an active network exists and reports itself connected. A missing network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Rereads the store with the refresh indicator showing and picks one outcome. Null shows the
     * no-favourites text and leaves the grid as it was. An empty list shows that text and clears
     * the grid. A non-empty list is shown when online; when offline the network message is shown
     * and the old grid contents stay. The indicator is turned off at the end in every branch.
     */
    final void loadFavorites() {

        this.refreshLayout.setRefreshing(true);
        this.favorites = this.favoritesStore.getFavorites(this);

        if (favorites == null) {

            this.emptyMessage.setText(getResources().getString(R.string.no_fav));
            this.emptyMessage.setVisibility(View.VISIBLE);

        } else if (favorites.size() == 0) {

            this.emptyMessage.setText(getResources().getString(R.string.no_fav));
            this.emptyMessage.setVisibility(View.VISIBLE);

            this.adapter.setItems(this.favorites);

        } else if (favorites != null) {

            if (isNetworkAvailable()) {

                // The message is made visible and then hidden right after, so the net result is
                // that any earlier empty or network message is gone once items are shown.
                this.emptyMessage.setVisibility(View.VISIBLE);
                this.adapter.setItems(this.favorites);
                this.emptyMessage.setVisibility(View.GONE);

            } else {

                this.emptyMessage.setText(getResources().getString(R.string.networkmsg));
                this.emptyMessage.setVisibility(View.VISIBLE);

            }

        }

        this.refreshLayout.setRefreshing(false);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereading here picks up favourites that were added or removed on other screens while
        // this one was paused.
        this.favorites = this.favoritesStore.getFavorites(this);

        // the adapter is only created when the device was online in onCreate
        // an emptied list clears the grid and shows the empty message
        if (this.adapter != null && favorites != null) {
            this.adapter.setItems(this.favorites);
            if (this.favorites.size() == 0) {
                this.emptyMessage.setText(getResources().getString(R.string.no_fav));
                this.emptyMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swipe-to-refresh callback. It is registered in onCreate only when the grid was built.
     */
    @Override
    public void onRefresh() {
        this.loadFavorites();
    }

}
