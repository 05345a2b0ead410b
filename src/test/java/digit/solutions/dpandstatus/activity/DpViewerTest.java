/*
 * Drives the DP screens end to end under Robolectric against the local ApiServer. The tests open a
 * category grid, tap a thumbnail to start the pager viewer, and page it with synthetic flings.
 * They then check the server's view and download counters, the saved files, the share intents and
 * the favourites kept in shared preferences. Each test starts its own server and grants the
 * storage permission in setup, then stops the server afterwards. openFromCategory is
 * package-visible so EditDpTest can reuse it to reach the viewer.
 */
package digit.solutions.dpandstatus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;
import digit.solutions.dpandstatus.common.FavoriteStore;
import digit.solutions.dpandstatus.fragment.LatestFragment;
import digit.solutions.dpandstatus.fragment.GifFragment;
import stubs.server.ApiServer;

/** Jobs 10-13: the DP viewer as a list opens it, save, share and favourites. */
@RunWith(RobolectricTestRunner.class)
public class DpViewerTest {
    private Context app;
    /**
     * Created anew for each test, and the count assertions assume the counters reflect only that
     * test's actions.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // The permission is granted before any activity starts, so permission checks for writes to
        // external storage succeed in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Stopped after every test, because the next test starts a new server on the same port.
        server.stop();
    }

    /** Category 1 ("Love - Romantic"), once it lists pictures 3, 2, 1. */
    private static dplistActivity openCategory() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), dplistActivity.class)
                .putExtra("catid", "1").putExtra("catname", "Love - Romantic");
        dplistActivity list = Robolectric.buildActivity(dplistActivity.class, open).setup().get();
        // The wait checks both the static categoryItems list and the grid's bound thumbnails,
        // because a filled list does not mean the RecyclerView has laid out three items. loaded is
        // false, so the pictures themselves need not be loaded yet.
        TestSupport.waitFor("the category's pictures", () -> dplistActivity.categoryItems.size() == 3
                && TestSupport.countImages(list.recyclerView, R.id.grid_image, false) == 3);
        return list;
    }

    /** Taps the thumbnail at position in category 1 and opens the viewer. */
    static dpActivity openFromCategory(int position) {
        dplistActivity list = openCategory();
        // The click makes the list start the viewer. Robolectric records the intent instead of
        // launching it, so the test builds dpActivity from that recorded intent.
        thumbnails(list.recyclerView).get(position).performClick();
        return Robolectric.buildActivity(dpActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static List<ImageView> thumbnails(RecyclerView grid) {
        List<ImageView> found = TestSupport.findAll(grid, ImageView.class);
        // Only ImageViews with the grid_image id are kept, so the list index follows the layout
        // order of the thumbnails.
        found.removeIf(v -> v.getId() != R.id.grid_image);
        return found;
    }

    /** A horizontal fling across the pager: to the left shows the next page. */
    private static void fling(ViewPager pager, boolean next) {
        // Example: with a 480-pixel-wide pager, next starts the finger at 384 and steps -96 each
        // event (384, 288, 192, 96), a leftward drag. Previous runs 96, 192, 288, 384.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * (next ? 0.8f : 0.2f);
        float step = pager.getWidth() * (next ? -0.2f : 0.2f);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All events share down time t and are 10 ms apart, as one gesture. Each event is
            // recycled after dispatch.
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], from + step * i, y, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
        }
        // The condition is always true, so this just idles the main looper once, letting the page
        // change settle before the caller reads getCurrentItem.
        TestSupport.waitFor("the page change", () -> true);
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible page is the child whose left edge equals the pager's scroll offset.
            // Other kept pages sit at different offsets.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void viewerPagesThroughTheListItWasOpenedFromAndCountsViews() {
        // The list holds pictures 3, 2, 1, so position 1 is picture 2. That is why the counters
        // for id 2 are read and why the view starts at item 1.
        dpActivity viewer = openFromCategory(1);
        assertEquals("Love - Romantic", viewer.getSupportActionBar().getTitle());
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        ImageView picture = shownPage(viewer.viewPager).findViewById(R.id.grid_image);
        // Showing the picture counts one view on the server.
        TestSupport.waitFor("the picture and its view", () -> picture.getDrawable() != null && server.views("2") == 1);
        assertEquals("0 Downloads", ((TextView) shownPage(viewer.viewPager).findViewById(R.id.txtdwcount)).getText().toString());

        fling(viewer.viewPager, true);
        assertEquals(2, viewer.viewPager.getCurrentItem());
        fling(viewer.viewPager, false);
        fling(viewer.viewPager, false);
        assertEquals(0, viewer.viewPager.getCurrentItem());
        // Trace: item 1 (picture 2) then next to item 2 (picture 1), back to item 1 (picture 2),
        // back to item 0 (picture 3). Every page shown counts a view, including a return, so
        // picture 2 has 2 views and pictures 1 and 3 have 1 each.
        TestSupport.waitFor("the views", () -> server.views("1") == 1 && server.views("2") == 2 && server.views("3") == 1);
    }

    @Test
    public void incompleteCategoryReplyEmptiesTheGrid() {
        dplistActivity list = openCategory();
        // The list's reply listener is fed an empty JSON object directly, as if the server's reply
        // lacked the expected fields. Idling then lets any posted grid update run.
        new StatusListListener(list).onResponse("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, TestSupport.countImages(list.recyclerView, R.id.grid_image, false));
    }

    @Test
    public void saveWritesThePictureAndCountsADownload() throws Exception {
        dpActivity viewer = openFromCategory(1);
        viewer.findViewById(R.id.imgbtndownload).performClick();
        // The save counts as finished once the server has recorded the download and the progress
        // dialog has closed.
        TestSupport.waitFor("the download count", () -> server.downloads("2") == 1 && !viewer.progressDialog.isShowing());
        File saved = new File(Environment.getExternalStorageDirectory(), "dpandstatus/2.png");
        // The saved file must match byte for byte the picture in the server's data folder. That
        // path is relative to the test run's working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/pictures/1/2.png")), Files.readAllBytes(saved.toPath()));
        assertEquals("Downloaded...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveKeepsAFileThatIsAlreadyThere() throws Exception {
        // A file already at the target path, with other content, must survive. The save only shows
        // its toast, never creates a progress dialog and triggers no download.
        File mine = new File(Environment.getExternalStorageDirectory(), "dpandstatus/2.png");
        mine.getParentFile().mkdirs();
        Files.write(mine.toPath(), "mine".getBytes());
        dpActivity viewer = openFromCategory(1);
        viewer.findViewById(R.id.imgbtndownload).performClick();
        TestSupport.waitFor("the toast", () -> "Downloaded...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(viewer.progressDialog);
        assertEquals("mine", new String(Files.readAllBytes(mine.toPath())));
        assertEquals(0, server.downloads("2"));
    }

    @Test
    public void shareSendsTheSavedFilesContentUri() throws Exception {
        dpActivity viewer = openFromCategory(1);
        viewer.findViewById(R.id.imgbtnShare).performClick();
        // Share saves the file first, so nothing is started until the download completes.
        assertNull("the share waits for the saved file", shadowOf(viewer).getNextStartedActivity());
        TestSupport.waitFor("the saved file", () -> server.downloads("2") == 1);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose one...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is offered through the app's content provider under an external_files path,
        // with read permission granted to the receiver.
        assertEquals("content://digit.solutions.dpandstatus.provider/external_files/dpandstatus/2.png", uri.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the app's own ContentResolver shows that the provider maps the URI back
        // to the saved file's bytes.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/pictures/1/2.png")), in.readAllBytes());
        }

        String[][] apps = {{"com.whatsapp", "Install WhatsApp first"}, {"com.facebook.katana", "Install Facebook first"},
                {"com.instagram.android", "Install Instagram first"}};
        int[] buttons = {R.id.imgbtnwhatsapp, R.id.imageFB, R.id.imageInsta};
        // For each app button: when its package is not installed, the button only shows a toast
        // and starts nothing. After a PackageInfo is registered with Robolectric's package
        // manager, the same button sends ACTION_SEND to that package with the same content URI and
        // read grant.
        for (int i = 0; i < buttons.length; i++) {
            viewer.findViewById(buttons[i]).performClick();
            assertEquals(apps[i][1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(viewer).getNextStartedActivity());
            PackageInfo installed = new PackageInfo();
            installed.packageName = apps[i][0];
            shadowOf(app.getPackageManager()).installPackage(installed);
            viewer.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i][0], sent.getPackage());
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void heartAddsAndRemovesAndFavouritesListsThem() {
        // Clearing this preferences file empties the favourites, so the test starts with none.
        app.getSharedPreferences("DigitDP_App", Context.MODE_PRIVATE).edit().clear().commit();
        TextView none = Robolectric.buildActivity(FavoriteActivity.class).setup().get().findViewById(R.id.txtloadingmsg);
        assertEquals(app.getString(R.string.no_fav), none.getText().toString());
        assertEquals(View.VISIBLE, none.getVisibility());

        dpActivity viewer = openFromCategory(1);
        ImageView heart = viewer.findViewById(R.id.imgbtnfav);
        assertEquals("grey", heart.getTag());
        heart.performClick();
        assertEquals(app.getString(R.string.add_favr), ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId shows which drawable resource the heart now displays.
        assertEquals(R.drawable.ic_heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The heart follows the current page: grey on picture 1, which is not a favourite, and red
        // again back on picture 2.
        fling(viewer.viewPager, true);
        assertEquals("grey", heart.getTag());
        fling(viewer.viewPager, false);
        assertEquals("red", heart.getTag());

        ActivityController<FavoriteActivity> favourites = Robolectric.buildActivity(FavoriteActivity.class).setup();
        RecyclerView grid = favourites.get().findViewById(R.id.gridview);
        TextView message = favourites.get().findViewById(R.id.txtloadingmsg);
        // The favourites grid loads its thumbnails asynchronously, so the wait counts only loaded
        // ones.
        TestSupport.waitFor("the favourite", () -> TestSupport.countImages(grid, R.id.grid_image, true) == 1);
        assertEquals(View.GONE, message.getVisibility());
        thumbnails(grid).get(0).performClick();
        Intent opened = shadowOf(favourites.get()).getNextStartedActivity();
        // The viewer's origin is carried in the fromActivity extra.
        assertEquals("FAVORITELIST", opened.getStringExtra("fromActivity"));
        dpActivity favourite = Robolectric.buildActivity(dpActivity.class, opened).setup().get();
        ImageView heart2 = favourite.findViewById(R.id.imgbtnfav);
        assertEquals("red", heart2.getTag());
        heart2.performClick();
        assertEquals(app.getString(R.string.remove_favr), ShadowToast.getTextOfLatestToast());
        assertEquals("grey", heart2.getTag());

        // Pause then resume must refresh the list. Removing the favourite in the viewer therefore
        // empties the grid and brings back the no_fav message.
        favourites.pause().resume();
        assertEquals(0, TestSupport.countImages(grid, R.id.grid_image, false));
        assertEquals(app.getString(R.string.no_fav), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    @Test
    public void favoriteStoreRules() {
        app.getSharedPreferences("DigitDP_App", Context.MODE_PRIVATE).edit().clear().commit();
        FavoriteStore store = new FavoriteStore();
        // Removing from an empty store leaves getFavorites null. Adding 1]a, 2]b"é, then 1]a again
        // keeps the duplicate. One remove takes out only the first 1]a, leaving [2]b"é, 1]a] in
        // insertion order, with the quote and accented letter intact. Removing both leaves an
        // empty list, not null.
        store.removeFavorite(app, "1]a");
        assertNull(store.getFavorites(app));
        store.addFavorite(app, "1]a");
        store.addFavorite(app, "2]b\"é");
        store.addFavorite(app, "1]a");
        store.removeFavorite(app, "1]a");
        assertEquals(Arrays.asList("2]b\"é", "1]a"), store.getFavorites(app));
        store.removeFavorite(app, "2]b\"é");
        store.removeFavorite(app, "1]a");
        assertEquals(new ArrayList<String>(), store.getFavorites(app));
    }

    @Test
    public void viewerClosesOnAnEmptyListAndOffersNoEditForGifs() {
        // With an empty latest list the viewer has nothing to show, so it finishes at once with a
        // toast.
        LatestFragment.cachedStatuses = new ArrayList<>();
        Intent latest = new Intent(app, dpActivity.class).putExtra("sposition", "0")
                .putExtra("catname", "Latest DP").putExtra("fromActivity", "LATESTLIST");
        assertTrue(Robolectric.buildActivity(dpActivity.class, latest).setup().get().isFinishing());
        assertEquals("Try again later.", ShadowToast.getTextOfLatestToast());

        String images = app.getString(R.string.image_base_url);
        // Each cached entry has three fields split by ]: an id, an image URL and 0. Here a gif
        // sits at position 0 and a png at 1, so the edit card is hidden on the first page and
        // shown after flinging to the second.
        GifFragment.cachedStatuses = new ArrayList<>(Arrays.asList("43]" + images + "20/43.gif]0", "3]" + images + "1/3.png]0"));
        Intent gif = new Intent(app, dpActivity.class).putExtra("sposition", "0")
                .putExtra("catname", "Gif Image").putExtra("fromActivity", "GIFLIST");
        dpActivity viewer = Robolectric.buildActivity(dpActivity.class, gif).setup().get();
        assertEquals(View.GONE, viewer.editCard.getVisibility());
        fling(viewer.viewPager, true);
        assertEquals(View.VISIBLE, viewer.editCard.getVisibility());
    }
}
