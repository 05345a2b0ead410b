/*
 * Checks WhatsappStatusActivity's picture and video tabs, and the WhspVideoactivity player,
 * against files laid out under <ext>/Whatsapp/Media/.Statuses. statuses() builds that folder with
 * one image, a .nomedia file, a directory named like a video and the named videos, so the tests
 * show which entries get listed. open builds the activity, while videoCells and emptyView find
 * cells and empty-state texts across both ViewPager pages. waitFor is used throughout because the
 * tabs fill in asynchronously.
 */
package digit.solutions.dpandstatus.activity;

import static digit.solutions.dpandstatus.TestSupport.countImages;
import static digit.solutions.dpandstatus.TestSupport.waitFor;
import static digit.solutions.dpandstatus.fragment.SavedVideosTest.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19 and 21: WhatsappStatusActivity's two tabs over <ext>/Whatsapp/Media/.Statuses, and WhspVideoactivity. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusTest {
    final File ext = Environment.getExternalStorageDirectory();
    /**
     * This is the folder the activity scans; the share URI below shows it as
     * external_files/Whatsapp/Media/.Statuses.
     */
    final File statuses = new File(ext, "Whatsapp/Media/.Statuses");

    /** The status screen as the main menu opens it. */
    static WhatsappStatusActivity open() {
        return Robolectric.buildActivity(WhatsappStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WhatsappStatusActivity.class)).setup().get();
    }

    /** The video cells, in grid order. */
    static List<View> videoCells(View root) {
        List<View> cells = new ArrayList<>();
        for (ImageView image : TestSupport.findAll(root, ImageView.class)) {
            if (image.getId() == R.id.ivImage) {
                // The parent of each ivImage is treated as the clickable cell.
                cells.add((View) image.getParent());
            }
        }
        return cells;
    }

    static TextView emptyView(WhatsappStatusActivity activity, int page) {
        // Each page has its own tvLoading view, found in layout order, so index 0 is the pictures
        // tab and index 1 is the videos tab.
        return (TextView) TestSupport.findAll(activity.viewPager, TextView.class).stream()
                .filter(v -> v.getId() == R.id.tvLoading).toArray()[page];
    }

    File statuses(String... names) throws Exception {
        statuses.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(statuses, "photo.jpg"))) {
            // A 4x4 bitmap is written as PNG under a .jpg name, and the tests expect it to count
            // as one picture.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The .nomedia file and the sub.mp4 directory must not be listed; the counts below allow
        // only one picture and the named videos.
        Files.write(new File(statuses, ".nomedia").toPath(), new byte[0]);
        new File(statuses, "sub.mp4").mkdir();
        File newest = null;
        for (int i = 0; i < names.length; i++) {
            // Each later name gets a larger number, so the last one is returned as newest, and the
            // video tab lists it first.
            newest = video(statuses, names[i], 1_000_000L * (i + 1));
        }
        return newest;
    }

    @Test
    public void listsStatusPicturesAndVideosInTheirTabs() throws Exception {
        // NEW.MP4 is in capitals to check that the extension match ignores case; both files must
        // appear as video cells.
        File newest = statuses("old.mp4", "NEW.MP4");
        WhatsappStatusActivity activity = open();
        View root = activity.viewPager;
        // Both counts must reach their totals in the same poll before the checks below run.
        waitFor("the statuses", () -> countImages(root, R.id.ivAlbumThumb, true) == 1
                && countImages(root, R.id.ivImage, true) == 2);
        assertEquals(1, countImages(root, R.id.ivAlbumThumb, false));
        assertEquals(2, countImages(root, R.id.ivImage, false));

        videoCells(root).get(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhspVideoactivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), play.getStringExtra("videoPath"));
    }

    @Test
    public void statusVideoPlayerSavesAndShares() throws Exception {
        File status = statuses("status.mp4");
        WhatsappStatusActivity list = open();
        waitFor("the status video", () -> videoCells(list.viewPager).size() == 1);
        videoCells(list.viewPager).get(0).performClick();
        ActivityController<WhspVideoactivity> shown = Robolectric.buildActivity(WhspVideoactivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        WhspVideoactivity player = shown.get();
        assertEquals(status.getAbsolutePath(), shadowOf(player.videoView).getVideoPath());

        player.findViewById(R.id.btndw).performClick();
        // The first save fails because dpandstatus/video does not exist yet, and the toast reports
        // this.
        waitFor("the failed download", () -> "Try again later...".equals(ShadowToast.getTextOfLatestToast()));
        new File(ext, "dpandstatus/video").mkdirs(); // as MainActivity makes it at start
        player.findViewById(R.id.btndw).performClick();
        waitFor("the download", () -> "Download Complete...".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(ext, "dpandstatus/video/status.mp4");
        // The saved copy must match byte for byte and the status file must remain, so saving
        // copies the file rather than moving it.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(status.exists());

        player.findViewById(R.id.btnshare).performClick();
        Intent[] chooser = new Intent[1];
        // The share intent is started asynchronously, so the one-element array lets the lambda
        // keep the intent it polled.
        waitFor("the share", () -> (chooser[0] = shadowOf(player).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://digit.solutions.dpandstatus.provider/external_files/Whatsapp/Media/.Statuses/status.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        // Preparing the video starts periodic progress updates, and destroying the activity must
        // remove them from the handler.
        assertTrue(player.handler.hasCallbacks(player.progressRunnable));
        shown.pause().stop().destroy();
        assertFalse("leaving stops the progress updates", player.handler.hasCallbacks(player.progressRunnable));
    }

    @Test
    public void emptyFolderAndOfflineMessages() throws Exception {
        WhatsappStatusActivity empty = open();
        waitFor("the empty tabs", () -> emptyView(empty, 0).getText().toString().startsWith("You don't")
                && emptyView(empty, 1).getText().toString().startsWith("You don't"));
        assertEquals("You don't have any status...", emptyView(empty, 0).getText().toString());
        assertEquals("You don't have any video status...", emptyView(empty, 1).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; the tabs still list the local files, and a No
        // Network toast is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        statuses("status.mp4");
        WhatsappStatusActivity offline = open();
        assertEquals("No Network", ShadowToast.getTextOfLatestToast());
        waitFor("the statuses offline", () -> countImages(offline.viewPager, R.id.ivAlbumThumb, true) == 1
                && videoCells(offline.viewPager).size() == 1);
    }
}
