/*
 * Exercises the main screen's online tabs under Robolectric against a local API server. Each test
 * builds MainActivity, selects a tab through the TabLayout, and polls until the grid has as many
 * thumbnails as the server's picture folder holds. The server lives per test: setUp starts it and
 * tearDown stops it, and the error test swaps in a failing HttpServer on the same port before
 * restarting it. Helpers read expected counts from the server's data folder, find views by their
 * text, switch the shadow network state, and count ad requests from the log. launch sets the
 * activity field that every other helper reads, so it must run first.
 */
package digit.solutions.dpandstatus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import digit.solutions.dpandstatus.MainActivity;
import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;
import digit.solutions.dpandstatus.activity.dpActivity;
import digit.solutions.dpandstatus.activity.dplistActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import stubs.server.ApiServer;

/** Jobs 3-6: the Latest, Categories, Trending and Gif tabs, loaded from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {
    /**
     * Replaced inside the server-error test, so tearDown always stops whichever server is current.
     */
    private ApiServer server;
    /**
     * Set by launch; page, shows, retry and tapCategory all read it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void latestTabShowsTheServersPicturesAndOpensOne() throws Exception {
        View latest = launch(0);
        waitShown(latest, pictures(null));
        // Drops intents started during launch, so the next started activity is the one this click
        // opened.
        shadowOf(activity).clearNextStartedActivities();
        // skip(1) picks the second thumbnail, which is why the expected sposition is "1", a
        // zero-based index.
        TestSupport.findAll(latest, ImageView.class).stream().filter(v -> v.getId() == R.id.grid_image)
                .skip(1).findFirst().get().performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(dpActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("sposition"));
        assertEquals("Latest DP", open.getStringExtra("catname"));
        assertEquals("LATESTLIST", open.getStringExtra("fromActivity"));
    }

    /** A reply cut short leaves the grid showing the posts it held. */
    @Test
    public void latestTabFollowsAnIncompleteReply() throws Exception {
        View latest = launch(0);
        waitShown(latest, pictures(null));
        // The fragment is looked up under the pager's tag for position 0, and it is given a reply
        // whose second post carries only a statusid.
        new LatestResponseListener((LatestFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.viewpager + ":0")).onResponse("{\"posts\":[{\"statusid\":\"1\",\"statusdesc\":\"1.png\",\"totaldw\":\"0\"},{\"statusid\":\"2\"}]}");
        // One image: only the first, complete post of the reply is shown, and it replaces the list
        // that was loaded before.
        assertEquals(1, TestSupport.countImages(latest, R.id.grid_image, false));
    }

    @Test
    public void latestTabOfflineOffersRetry() throws Exception {
        // Goes offline before launch so that the very first load finds no network.
        online(false);
        View latest = launch(0);
        assertTrue(shows("No internet connection!"));
        // The spinner must already be stopped while the offline message shows.
        assertFalse(((SwipeRefreshLayout) latest.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        online(true);
        // retry() only finds a RETRY button that is visible, so this also checks that the offline
        // state offered one.
        retry().performClick();
        waitShown(latest, pictures(null));
    }

    @Test
    public void categoryTapListsThatCategorysPictures() throws Exception {
        View categories = launch(1);
        // Position 1 in the server's category list is expected to carry catid "14" and the title
        // "Life".
        tapCategory(categories, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(dplistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("14", open.getStringExtra("catid"));
        // Robolectric records the started intent but does not start the activity, so the list
        // screen is built from that intent here.
        dplistActivity list = Robolectric.buildActivity(dplistActivity.class, open).setup().get();
        assertEquals("Life", list.getActionBar().getTitle());
        waitShown(list.getWindow().getDecorView(), pictures("14"));
        // categoryItems is static, so it holds whatever the list screen just loaded; every item
        // must point into /images/14/.
        for (String item : dplistActivity.categoryItems) {
            assertTrue(item, item.contains("/images/14/"));
        }
    }

    @Test
    public void trendingTabIsOrderedByDownloads() throws Exception {
        // Records downloads through the server: id 1 twice and id 2 once, so 1 should rank first.
        for (String id : new String[] {"1", "1", "2"}) {
            try (InputStream in = new URL(api() + "dpdwupdate.php?statusid=" + id).openStream()) {
                in.readAllBytes();
            }
        }
        waitShown(launch(2), pictures(null));
        // An item has the form "id]...]count". The first must start with "1]" and end in "]2" (two
        // downloads), and the second must be id 2 with one download.
        assertTrue(TrendingFragment.shuffledItems.get(0), TrendingFragment.shuffledItems.get(0).matches("1\\].*\\]2"));
        assertTrue(TrendingFragment.shuffledItems.get(1), TrendingFragment.shuffledItems.get(1).matches("2\\].*\\]1"));
    }

    @Test
    public void gifTabShowsCategory20() throws Exception {
        waitShown(launch(3), pictures("20"));
        for (String item : GifFragment.displayedStatuses) {
            // Every GIF item is a numbered .gif under /images/20/ with a download count of 0.
            assertTrue(item, item.matches("\\d+\\].*/images/20/\\d+\\.gif\\]0"));
        }
    }

    /** Two failed loads retry at once; the third stops the spinner and offers RETRY, which loads again. */
    @Test
    public void serverErrorsRetryTwiceThenOfferRetry() throws Exception {
        // Frees the port so the failing server can bind to it.
        server.stop();
        AtomicInteger hits = new AtomicInteger();
        // Binds the same port that the base URL names, so the app reaches this server without any
        // change.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(api()).getPort()), 0);
        down.createContext("/latestlist.php", ex -> {
            hits.incrementAndGet();
            // Status 500 with a length of -1 sends no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        down.start();
        View latest;
        try {
            latest = launch(0);
            TestSupport.waitFor("the error snackbar", () -> shows("Something went wrong please try again later"));
            // Three hits: the first load plus the two immediate retries.
            assertEquals(3, hits.get());
            assertFalse(((SwipeRefreshLayout) latest.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        } finally {
            // Stopped in finally so the port is released even if an assertion fails, before the
            // restart below.
            down.stop(0);
        }
        // A fresh server on the same port serves the retry.
        server = TestSupport.startServer();
        retry().performClick();
        waitShown(latest, pictures(null));
    }

    /** The scroll-to-top button shows once the first item is scrolled off, and takes the grid back. */
    @Test
    public void scrollToTopButtonFollowsTheFirstItem() throws Exception {
        View latest = launch(0);
        waitShown(latest, pictures(null));
        RecyclerView grid = latest.findViewById(R.id.gridView);
        View fab = latest.findViewById(R.id.fab);
        assertEquals(View.GONE, fab.getVisibility());
        // Scrolling by one full grid height moves the first item out of view, which should reveal
        // the button.
        grid.scrollTo(0, grid.getHeight());
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // The button's click has to bring the grid back to offset 0 and hide itself again.
        assertEquals(0, grid.getScrollY());
        assertEquals(View.GONE, fab.getVisibility());
    }

    /** Every third category tap and every fifth opened picture call AppController.showAd(). */
    @Test
    public void adCountersCallShowAd() throws Exception {
        View categories = launch(1);
        // asked[i] holds the ad-request count after tap i+1. The first two taps add nothing and
        // the third adds one.
        int[] asked = new int[3];
        for (int i = 0; i < 3; i++) {
            tapCategory(categories, 0);
            asked[i] = adRequests();
        }
        assertEquals(asked[0], asked[1]);
        assertEquals(asked[1] + 1, asked[2]);

        // Switches tabs inside the same activity instead of relaunching it.
        View latest = page(0);
        waitShown(latest, pictures(null));
        ImageView thumb = latest.findViewById(R.id.grid_image);
        int before = adRequests();
        // Four clicks leave the count unchanged, and the fifth adds one request.
        for (int i = 0; i < 4; i++) {
            thumb.performClick();
        }
        assertEquals(before, adRequests());
        thumb.performClick();
        assertEquals(before + 1, adRequests());
    }

    /** Starts the app and shows the tab, as a tap on it does; answers the tab's page. */
    private View launch(int tab) {
        // Builds a new activity on every call; earlier ones are not reused.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return page(tab);
    }

    /**
     * Clicks tab header N, then finds its fragment under the tag the pager uses:
     * "android:switcher:", then the viewpager id, then ":N".
     */
    private View page(int tab) {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(tab).performClick();
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    private void tapCategory(View categories, int position) {
        GridView grid = categories.findViewById(R.id.gridView);
        // Categories load asynchronously, so this waits until a cell exists at the requested
        // position.
        TestSupport.waitFor("the category cells", () -> grid.getChildCount() > position);
        // Clears started intents so callers read only the intent from this tap.
        shadowOf(activity).clearNextStartedActivities();
        // Passes the adapter's item id so the listener receives the same arguments a real tap
        // would give it.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    /**
     * Both counts must reach the target; checking one flag alone would pass before the images have
     * finished loading.
     */
    private static void waitShown(View root, int count) {
        TestSupport.waitFor(count + " pictures", () -> TestSupport.countImages(root, R.id.grid_image, false) == count
                && TestSupport.countImages(root, R.id.grid_image, true) == count);
    }

    /** The number of pictures the server holds, in one category or in all. */
    private static int pictures(String category) throws Exception {
        // Walks pictures/ recursively. With null it counts every category's files; with "14" it
        // counts only pictures/14. Directories are filtered out.
        Path root = ApiServer.defaultData().resolve("pictures");
        try (Stream<Path> files = Files.walk(category == null ? root : root.resolve(category))) {
            return (int) files.filter(Files::isRegularFile).count();
        }
    }

    private boolean shows(String text) {
        return TestSupport.findAll(activity.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(v -> text.contentEquals(v.getText()) && v.isShown());
    }

    private Button retry() {
        List<Button> buttons = TestSupport.findAll(activity.getWindow().getDecorView(), Button.class);
        // get() throws when no visible RETRY exists, which fails the calling test.
        return buttons.stream().filter(b -> "RETRY".contentEquals(b.getText()) && b.isShown()).findFirst().get();
    }

    /** Ad requests so far: each showAd() without a loaded ad logs this and fetches one. */
    private static int adRequests() {
        // One matching log line means one showAd() call that found no loaded ad.
        return (int) ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals("Can not show ad.")).count();
    }

    private static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The last argument is isConnected, so the same type and availability are kept while only
        // the connection flips.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    private static String api() {
        // Callers append script names such as "dpdwupdate.php" straight onto this value.
        return RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
    }
}
