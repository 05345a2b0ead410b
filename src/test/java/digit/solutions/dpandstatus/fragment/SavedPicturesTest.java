/*
 * Drives the PICTURES tab of My Downloads under Robolectric, using real image files in the
 * dpandstatus folder of the emulated external storage. Each test writes images with png, where the
 * width tells files apart and the modified time sets their order. It then calls open, which builds
 * MyDownloadsActivity and waits until the expected number of thumbnails has loaded. menu clicks an
 * options item and drains the main looper; checks are read from the fragment's static instance,
 * its editMode flag, its ToggleButton checkboxes, and the dialog, toast and started-intent
 * shadows. folder runs before each test, and open must come before thumbs, checks or emptyView.
 */
package digit.solutions.dpandstatus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;
import digit.solutions.dpandstatus.activity.MyDownloadsActivity;
import digit.solutions.dpandstatus.activity.ViewImageActivity;

/** My Downloads, PICTURES tab: the saved pictures grid, its edit mode, delete, share and play. */
@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {
    /**
     * Holds the pictures; its video subfolder is made as well, so the tests can prove that
     * subfolder is never listed.
     */
    File folder;
    MyDownloadsActivity activity;
    SavedPicturesFragment fragment;

    /** A square PNG of the given size, modified at the given time (seconds). */
    static File png(File dir, String name, int size, long time) throws Exception {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        file.setLastModified(time * 1000);
        return file;
    }

    @Before
    public void folder() {
        folder = new File(Environment.getExternalStorageDirectory(), "dpandstatus");
        // mkdirs creates dpandstatus and video together.
        new File(folder, "video").mkdirs();
    }

    /** Opens My Downloads as MainActivity's menu does and waits for the PICTURES tab's thumbnails. */
    void open(int count) {
        activity = Robolectric.buildActivity(MyDownloadsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDownloadsActivity.class)).setup().get();
        // Read from the fragment's static field, which the activity set up while it was being
        // built.
        fragment = SavedPicturesFragment.instance;
        // Waits for the adapter as well, so an empty folder (count 0) cannot pass before the
        // fragment has loaded.
        TestSupport.waitFor("the saved pictures", () -> fragment.adapter != null
                && TestSupport.countImages(fragment.getView(), R.id.ivAlbumThumb, true) == count);
    }

    List<ImageView> thumbs() {
        List<ImageView> found = new ArrayList<>();
        for (ImageView view : TestSupport.findAll(fragment.getView(), ImageView.class)) {
            if (view.getId() == R.id.ivAlbumThumb) {
                found.add(view);
            }
        }
        return found;
    }

    List<ToggleButton> checks() {
        return TestSupport.findAll(fragment.getView(), ToggleButton.class);
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        // Drains posted work such as dialogs and reloads before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    TextView emptyView() {
        return fragment.getView().findViewById(R.id.tvLoading);
    }

    /** Job 15: the grid lists the folder's pictures; edit, check one, delete after confirming. */
    @Test
    public void listsThenDeletesCheckedPictureAfterConfirming() throws Exception {
        File old = png(folder, "old.png", 10, 1000);
        File newest = png(folder, "newest.png", 30, 3000);
        File middle = png(folder, "middle.jpg", 20, 2000);
        new File(folder, "notes.txt").createNewFile();
        // A newer picture inside video/ must stay out of the PICTURES list.
        png(new File(folder, "video"), "inside.png", 40, 4000);
        open(3);

        // Newest first; notes.txt and the video/ folder are not listed.
        List<ImageView> thumbs = thumbs();
        assertEquals(3, thumbs.size());
        int[] widths = new int[3];
        for (int i = 0; i < 3; i++) {
            widths[i] = ((BitmapDrawable) thumbs.get(i).getDrawable()).getBitmap().getWidth();
        }
        // Timestamps 3000, 2000 and 1000 give the widths 30, 20 and 10, so the list runs newest
        // first. The .jpg name is listed even though the file holds PNG data.
        assertEquals("30 20 10", widths[0] + " " + widths[1] + " " + widths[2]);
        assertEquals(View.GONE, emptyView().getVisibility());
        // Checkboxes stay hidden until edit mode.
        assertEquals(View.GONE, checks().get(0).getVisibility());

        menu(R.id.item_edit);
        assertEquals(View.VISIBLE, checks().get(0).getVisibility());
        // The first checkbox belongs to the newest picture, which is why newest.png is the one
        // deleted.
        checks().get(0).performClick();
        menu(R.id.item_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // rlDelete is the confirm control inside the dialog.
        dialog.findViewById(R.id.rlDelete).performClick();
        TestSupport.waitFor("the delete", () -> TestSupport.countImages(fragment.getView(), R.id.ivAlbumThumb, true) == 2);

        assertFalse(newest.exists());
        assertTrue(old.exists() && middle.exists());
        // A finished delete leaves edit mode and hides the checkboxes.
        assertEquals(View.GONE, checks().get(0).getVisibility());
        assertFalse(fragment.editMode);
    }

    /** Job 15: select all, then share sends every picture as a content Uri in one chooser. */
    @Test
    public void sharesAllSelectedPictures() throws Exception {
        png(folder, "a.png", 10, 1000);
        png(folder, "b.png", 20, 2000);
        open(2);
        menu(R.id.item_edit);
        menu(R.id.item_selectall);
        assertTrue(checks().get(0).isChecked() && checks().get(1).isChecked());
        menu(R.id.item_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The count in the title follows the selection, here 2.
        assertEquals("Share 2 pictures using..", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The MIME type is image/jpeg even though these files are PNGs.
        assertEquals("image/jpeg", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertEquals("digit.solutions.dpandstatus.provider", uris.get(0).getAuthority());
        // The first Uri is b.png, the newer file (time 2000), so the share keeps the grid's order.
        assertTrue(uris.get(0).getPath().endsWith("/dpandstatus/b.png"));
    }

    /** Job 15: Play opens the slideshow viewer. */
    @Test
    public void playOpensSlideshow() throws Exception {
        png(folder, "a.png", 10, 1000);
        open(1);
        menu(R.id.item_play);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("play", false));
    }

    /** Back and Cancel leave edit mode; cancelling the confirm dialog, or nothing checked, deletes nothing. */
    @Test
    public void backCancelAndNothingCheckedKeepFiles() throws Exception {
        File a = png(folder, "a.png", 10, 1000);
        png(folder, "b.png", 20, 2000);
        open(2);
        View root = fragment.getView();
        // Both tabs' fragments take focus in onResume and VIDEOS resumes last, so focus this tab's view.
        assertTrue(root.requestFocus());

        menu(R.id.item_edit);
        menu(R.id.item_delete);
        // With nothing checked, delete and share only show toasts and open nothing.
        assertEquals("No items selected to delete", ShadowToast.getTextOfLatestToast());
        menu(R.id.item_share);
        assertEquals("Select atLeast one item to share", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        menu(R.id.item_selectall);
        menu(R.id.item_delete);
        // rlCancel closes the dialog without touching any file; idling lets the dismissal run.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.exists());
        assertEquals(2, TestSupport.countImages(root, R.id.ivAlbumThumb, true));

        // Back in edit mode clears the checks and leaves edit mode, but the activity does not
        // finish.
        back();
        assertFalse("back in edit mode only leaves it", activity.isFinishing());
        assertFalse(fragment.editMode);
        assertEquals(View.GONE, checks().get(0).getVisibility());
        assertFalse(checks().get(0).isChecked());
        menu(R.id.item_edit);
        // item_cancel leaves edit mode just as back does.
        menu(R.id.item_cancel);
        assertFalse(fragment.editMode);
        assertEquals(View.GONE, checks().get(1).getVisibility());
        back();
        // A second back, now outside edit mode, finishes the activity.
        assertTrue("back outside edit mode closes My Downloads", activity.isFinishing());
    }

    void back() {
        // Both halves are sent because an Activity acts on back when the key is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An empty folder shows the message, and Edit and Play only toast. */
    @Test
    public void emptyFolderShowsMessage() {
        // With no files, open waits only until the adapter exists and no thumbnails show.
        open(0);
        assertEquals(View.VISIBLE, emptyView().getVisibility());
        assertEquals("You don't have any saved pictures", emptyView().getText().toString());
        menu(R.id.item_edit);
        assertEquals("There is no items to edit", ShadowToast.getTextOfLatestToast());
        menu(R.id.item_play);
        assertEquals("There is no items to play", ShadowToast.getTextOfLatestToast());
        // Play in an empty folder starts no viewer.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
