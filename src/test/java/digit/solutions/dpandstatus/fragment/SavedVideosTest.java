/*
 * Covers the VIDEOS tab of My Downloads using small files in dpandstatus/video under the emulated
 * external storage. video writes a file, sets its modified time, and registers a 4×4 first frame
 * with ShadowMediaMetadataRetriever so the tab has a thumbnail to draw. openVideosTab builds the
 * activity, selects tab 1, and waits until the adapter, the options menu and n thumbnails all
 * exist. Tests then act through menu, toggles and cell, and read state from the fragment's static
 * instance: editMode, adapter.getCheckedVideos(), emptyView and recyclerView.
 */
package digit.solutions.dpandstatus.fragment;

import static digit.solutions.dpandstatus.TestSupport.countImages;
import static digit.solutions.dpandstatus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.google.android.material.tabs.TabLayout;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;
import digit.solutions.dpandstatus.activity.MyDownloadsActivity;
import digit.solutions.dpandstatus.activity.ViewVideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Job 17: My Downloads, VIDEOS tab (SavedVideosFragment) over <ext>/dpandstatus/video. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    final File dir = new File(Environment.getExternalStorageDirectory(), "dpandstatus/video");

    /** A small fake .mp4 in folder, with a first frame for its thumbnail. */
    public static File video(File folder, String name, long modified) throws Exception {
        // Creates the folder on the first call, so tests need no setup method.
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // Here the time is in milliseconds, unlike png in SavedPicturesTest, which takes seconds.
        file.setLastModified(modified);
        // The frame is keyed by absolute path, so the tab must load the thumbnail from that same
        // path to get it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(file.getAbsolutePath()), 1,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** My Downloads opened from the main menu, on its VIDEOS tab, once n thumbnails show. */
    public static SavedVideosFragment openVideosTab(int n) {
        // Builds the activity as the main menu would, then selects header 1 (VIDEOS).
        MyDownloadsActivity activity = Robolectric.buildActivity(MyDownloadsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDownloadsActivity.class)).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        SavedVideosFragment fragment = SavedVideosFragment.instance;
        // Also waits for the menu, because menu() clicks options items that must already exist.
        waitFor("the saved videos", () -> fragment.adapter != null && fragment.menu != null
                && countImages(fragment.recyclerView, R.id.ivImage, true) == n);
        return fragment;
    }

    static void menu(SavedVideosFragment fragment, int id) {
        shadowOf(fragment.getActivity()).clickMenuItem(id);
    }

    static List<ToggleButton> toggles(SavedVideosFragment fragment) {
        return TestSupport.findAll(fragment.recyclerView, ToggleButton.class);
    }

    public static View cell(SavedVideosFragment fragment, int i) {
        // The toggle's parent is the cell's view, which takes the tap.
        return (View) toggles(fragment).get(i).getParent();
    }

    @Test
    public void listsNewestFirstOpensSharesAndDeletes() throws Exception {
        File older = video(dir, "older.mp4", 1_000_000L);
        File newer = video(dir, "newer.mp4", 2_000_000L);
        // A non-video file in the folder must not be counted.
        Files.write(new File(dir, "cover.jpg").toPath(), new byte[]{1});
        SavedVideosFragment fragment = openVideosTab(2);
        assertEquals(2, countImages(fragment.recyclerView, R.id.ivImage, false));
        assertEquals(View.GONE, fragment.emptyView.getVisibility());

        // A tap on the first cell opens the player on the newest video.
        cell(fragment, 0).performClick();
        Intent play = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("videoPath"));
        assertEquals(0, play.getIntExtra("index", -1));

        // Share sends the opened video to WhatsApp as a content URI.
        menu(fragment, R.id.item_share);
        Intent share = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        // The provider maps the external storage root under "external_files".
        assertEquals("content://digit.solutions.dpandstatus.provider/external_files/dpandstatus/video/newer.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Edit, check the older video, delete, confirm.
        menu(fragment, R.id.item_edit);
        assertEquals(View.VISIBLE, toggles(fragment).get(1).getVisibility());
        // Toggle 1 belongs to older.mp4.
        toggles(fragment).get(1).performClick();
        menu(fragment, R.id.item_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).performClick();
        waitFor("the delete", () -> countImages(fragment.recyclerView, R.id.ivImage, false) == 1);
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertFalse(fragment.editMode);
        // The delete leaves edit mode, and the remaining cell's toggle hides again.
        assertEquals(View.GONE, toggles(fragment).get(0).getVisibility());

        // Deleting the last video in the player leaves the tab's empty message.
        cell(fragment, 0).performClick();
        // The player is built from the captured intent, since Robolectric does not start it.
        ViewVideoActivity player = Robolectric.buildActivity(ViewVideoActivity.class,
                shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
        shadowOf(player).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).performClick();
        // The fragment's empty message shows as soon as the player deletes the last file.
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }

    @Test
    public void emptyFolderShowsMessageAndRefusesEditAndPlay() {
        SavedVideosFragment fragment = openVideosTab(0);
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertEquals("You don't have any saved videos", fragment.emptyView.getText().toString());
        menu(fragment, R.id.item_edit);
        assertEquals("There is no items to edit", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.editMode);
        menu(fragment, R.id.item_play);
        assertEquals("There is no items to play", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(fragment.getActivity()).getNextStartedActivity());
    }

    @Test
    public void selectionRulesCancelledDeleteAndBackKey() throws Exception {
        File first = video(dir, "first.mp4", 1_000_000L);
        video(dir, "second.mp4", 2_000_000L);
        SavedVideosFragment fragment = openVideosTab(2);
        menu(fragment, R.id.item_edit);
        menu(fragment, R.id.item_delete);
        assertEquals("No items selected to delete", ShadowToast.getTextOfLatestToast());
        // No dialog is opened at all when nothing is checked.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Select all turns a partial selection into a full one, then clears it.
        toggles(fragment).get(0).performClick();
        // With one of two checked, select all checks both; a second press clears both.
        menu(fragment, R.id.item_selectall);
        assertEquals(2, fragment.adapter.getCheckedVideos().size());
        menu(fragment, R.id.item_selectall);
        assertEquals(0, fragment.adapter.getCheckedVideos().size());
        // Checking every cell by hand counts as all selected, so select all clears them.
        toggles(fragment).get(0).performClick();
        toggles(fragment).get(1).performClick();
        // After both are checked by hand, select all treats the selection as full and clears it.
        menu(fragment, R.id.item_selectall);
        assertEquals(0, fragment.adapter.getCheckedVideos().size());

        // Cancel in the confirm dialog keeps the file and the edit mode.
        toggles(fragment).get(1).performClick();
        menu(fragment, R.id.item_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rlCancel).performClick();
        waitFor("the dialog to close", () -> !confirm.isShowing());
        assertTrue(first.exists());
        assertEquals(2, countImages(fragment.recyclerView, R.id.ivImage, false));
        // Cancelling keeps edit mode, unlike a confirmed delete.
        assertTrue(fragment.editMode);

        // Back leaves edit mode without leaving the screen.
        fragment.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fragment.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(fragment.editMode);
        assertFalse(fragment.getActivity().isFinishing());
        assertEquals(0, fragment.adapter.getCheckedVideos().size());
        assertEquals(View.GONE, toggles(fragment).get(1).getVisibility());
    }
}
