/*
 * Tests the two full-screen pagers for local pictures. ViewImageActivity is opened from the My
 * Downloads grid over the dpandstatus folder, and WhaspViewImageActivity from the status grid.
 * Fixtures are PNGs written with ImageIO at distinct square sizes and known modification times, so
 * a page is identified by its bitmap width and grid order follows time. The grid field keeps the
 * last grid screen so a test can check it after the viewer changes files. Everything runs on
 * Robolectric's external storage with no server.
 */
package digit.solutions.dpandstatus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;

/** The saved picture viewer (ViewImageActivity) and the status picture viewer (WhaspViewImageActivity). */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {
    /**
     * Robolectric's external storage directory. The saved pictures live in its dpandstatus
     * subfolder.
     */
    final File ext = Environment.getExternalStorageDirectory();
    final File saved = new File(ext, "dpandstatus");
    Activity grid;

    /**
     * Writes an all-black size-by-size RGB PNG and sets its modification time. time is in seconds,
     * so 2000 becomes 2,000,000 ms for setLastModified.
     */
    static File png(File dir, String name, int size, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        file.setLastModified(time * 1000);
        return file;
    }

    /** Starts a screen with the intent the app sends, and waits for its grid's thumbnails. */
    <T extends Activity> T open(Class<T> type, Intent intent, int thumbs) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Only thumbnails with a drawable are counted, because they load asynchronously.
        TestSupport.waitFor("the thumbnails", () -> TestSupport.countImages(root, R.id.ivAlbumThumb, true) == thumbs);
        return activity;
    }

    /** Three saved pictures in My Downloads; returns the started intent after tapping the thumbnail at index. */
    Intent tapSaved(int index) throws Exception {
        // Times 1000, 2000 and 3000 list new.png first, then a_rather_long_picture_name.png, then
        // old.png, since the grid is newest first. Index 1 is therefore the 20-pixel picture.
        png(saved, "old.png", 10, 1000);
        png(saved, "a_rather_long_picture_name.png", 20, 2000);
        png(saved, "new.png", 30, 3000);
        // The grid is kept in the field so the delete test can inspect it after the viewer closes.
        grid = open(MyDownloadsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyDownloadsActivity.class), 3);
        thumbs(grid).get(index).performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    static List<ImageView> thumbs(Activity activity) {
        List<ImageView> views = TestSupport.findAll(activity.getWindow().getDecorView(), ImageView.class);
        views.removeIf(v -> v.getId() != R.id.ivAlbumThumb);
        return views;
    }

    /** Width of the picture the pager shows on its current page, once loaded. */
    static int shownWidth(ViewPager pager) {
        for (View page : TestSupport.findAll(pager, ImageView.class)) {
            // The page on screen is the ImageView whose left edge equals the pager's scroll
            // offset.
            if (page.getLeft() == pager.getScrollX()) {
                TestSupport.waitFor("the page", () -> ((ImageView) page).getDrawable() != null);
                // Each fixture has a distinct size, so the width tells which file is shown.
                return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getWidth();
            }
        }
        throw new AssertionError("no current page");
    }

    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // Drags from x 250 to 50 at y 200 over 40 ms (moves at 200, 150, 100), a leftward swipe to
        // the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 250 - 50 * i, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 200, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 16: a tapped thumbnail opens the viewer on that picture; a swipe pages on; share sends the shown file. */
    @Test
    public void opensTappedPicturePagesAndShares() throws Exception {
        Intent intent = tapSaved(1);
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The long name is cut to its first 15 characters plus two dots, while old.png is shown in
        // full.
        assertEquals("a_rather_long_p..", viewer.getActionBar().getTitle().toString());
        assertEquals(20, shownWidth(pager));

        swipeLeft(pager);
        idle();
        // From item 1 the swipe reaches item 2, old.png, the 10-pixel picture.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("old.png", viewer.getActionBar().getTitle().toString());
        assertEquals(10, shownWidth(pager));

        shadowOf(viewer).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the scheme, authority and end of the path are checked, so the URI must come from
        // the app's content provider.
        assertEquals("content://digit.solutions.dpandstatus.provider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/dpandstatus/old.png"));
    }

    /** Job 16: delete asks first; cancel keeps the file, confirm deletes it, drops it from the grid and closes. */
    @Test
    public void deleteAfterConfirmingRemovesFile() throws Exception {
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, tapSaved(0)).setup().get();
        File shown = new File(saved, "new.png");

        // The first delete is cancelled: the dialog closes, the file stays and the viewer remains
        // open.
        viewer.findViewById(R.id.rlDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rlCancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(shown.exists());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.rlDelete).performClick();
        // The dialog's confirm button has the same rlDelete id as the screen's delete button, so
        // it is looked up in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).performClick();
        TestSupport.waitFor("the delete", viewer::isFinishing);
        assertFalse(shown.exists());
        assertTrue(new File(saved, "old.png").exists());
        // The grid screen, still alive, must drop the deleted picture, leaving two thumbnails that
        // both load.
        TestSupport.waitFor("the grid", () -> thumbs(grid).size() == 2
                && TestSupport.countImages(grid.getWindow().getDecorView(), R.id.ivAlbumThumb, true) == 2);
    }

    /** Job 15/16: Play in the grid opens the slideshow, which hides the bars, advances each second and stops at the end. */
    @Test
    public void slideshowAdvancesToTheLastPage() throws Exception {
        png(saved, "a.png", 10, 1000);
        png(saved, "b.png", 20, 2000);
        png(saved, "c.png", 30, 3000);
        grid = open(MyDownloadsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyDownloadsActivity.class), 3);
        // Play in the grid's menu starts the viewer already in slideshow mode, so pause is shown
        // from the start.
        shadowOf(grid).clickMenuItem(R.id.item_play);
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        View bottom = viewer.findViewById(R.id.rlBottom);
        View play = viewer.findViewById(R.id.btn_slideshow);
        View pause = viewer.findViewById(R.id.btn_pause);

        assertEquals(View.VISIBLE, pause.getVisibility());
        // One second of looper time hides the bottom bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bottom.getVisibility());
        TestSupport.waitFor("page 2", () -> pager.getCurrentItem() == 1);
        assertEquals("b.png", viewer.getActionBar().getTitle().toString());
        // With three pictures the slideshow goes to item 1, then item 2, and stops there, swapping
        // pause back to play. One more second shows the bottom bar again.
        TestSupport.waitFor("the end", () -> play.getVisibility() == View.VISIBLE);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, pause.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    /** Pause, or leaving the viewer, stops the slideshow where it is. */
    @Test
    public void pauseStopsSlideshow() throws Exception {
        ActivityController<ViewImageActivity> shown = Robolectric.buildActivity(ViewImageActivity.class, tapSaved(0)).setup();
        ViewImageActivity viewer = shown.get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        viewer.findViewById(R.id.btn_slideshow).performClick();
        TestSupport.waitFor("page 2", () -> pager.getCurrentItem() == 1);
        viewer.findViewById(R.id.btn_pause).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_slideshow).getVisibility());
        // Sleeps past one slideshow step in real time, then idles, so any step still scheduled
        // would have run and moved the pager.
        Thread.sleep(1300);
        idle();
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.btn_slideshow).performClick();
        // Restarting the slideshow and then tearing the viewer down must also stop it, so the page
        // stays at 1.
        shown.pause().stop().destroy();
        Thread.sleep(1300);
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /** Job 20: the status viewer's save copies the shown status into dpandstatus, overwriting; without the folder nothing is saved. */
    @Test
    public void statusSaveCopiesPicture() throws Exception {
        // The status folder holds a png, a jpg, a .nomedia file and an mp4. Only the two pictures
        // appear, so the grid waits for two thumbnails.
        File statuses = new File(ext, "Whatsapp/Media/.Statuses");
        File older = png(statuses, "s1.png", 10, 1000);
        png(statuses, "s2.jpg", 20, 2000);
        new File(statuses, ".nomedia").createNewFile();
        new File(statuses, "clip.mp4").createNewFile();
        grid = open(WhatsappStatusActivity.class, new Intent(RuntimeEnvironment.getApplication(), WhatsappStatusActivity.class), 2);
        // Index 1 is s1.png, the older file, so this grid also lists newest first.
        thumbs(grid).get(1).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(WhaspViewImageActivity.class.getName(), intent.getComponent().getClassName());
        WhaspViewImageActivity viewer = Robolectric.buildActivity(WhaspViewImageActivity.class, intent).setup().get();
        assertEquals("s1.png", viewer.getActionBar().getTitle().toString());
        assertEquals(10, shownWidth(viewer.findViewById(R.id.viewPager)));

        File copy = new File(saved, "s1.png");
        // With no dpandstatus folder, save writes nothing and shows the failure toast.
        viewer.findViewById(R.id.btndw).performClick();
        assertFalse(copy.exists());
        assertEquals("Try again later...", ShadowToast.getTextOfLatestToast());

        saved.mkdirs();
        // With the folder present and a three-byte file at the target name, save overwrites it
        // with the status file's exact bytes.
        Files.write(copy.toPath(), new byte[] {1, 2, 3});
        viewer.findViewById(R.id.btndw).performClick();
        assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Downloaded...", ShadowToast.getTextOfLatestToast());
    }
}
