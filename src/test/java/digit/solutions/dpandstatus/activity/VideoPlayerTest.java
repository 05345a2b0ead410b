/*
 * Tests ViewVideoActivity, opened both from the saved-videos grid and from an intent built by
 * hand. SavedVideosTest.video creates the files in <ext>/dpandstatus/video, each with a number
 * that sets its order: the larger value comes first in the grid, so cell 1 opens older.mp4. open
 * builds the activity, sets a duration on the VideoView shadow and calls the prepared listener
 * directly, so the end time and the seek bar maximum are in place before the test acts. Playback,
 * seeking, completion and errors are then driven through the shadow's listeners and through button
 * clicks.
 */
package digit.solutions.dpandstatus.activity;

import static digit.solutions.dpandstatus.TestSupport.countImages;
import static digit.solutions.dpandstatus.fragment.SavedVideosTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.fragment.SavedVideosFragment;
import digit.solutions.dpandstatus.fragment.SavedVideosTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Job 18: ViewVideoActivity, the saved-video player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Saved videos live here, under external storage; the share URIs below show this folder as
     * external_files/dpandstatus/video.
     */
    final File dir = new File(Environment.getExternalStorageDirectory(), "dpandstatus/video");

    /** The player as the VIDEOS tab opens it, its video prepared with the given duration. */
    static ViewVideoActivity open(Intent intent, int durationMs) {
        ViewVideoActivity player = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        video.setDuration(durationMs);
        // The prepared callback is called directly with a null MediaPlayer, so the player reads
        // the duration set above.
        video.getOnPreparedListener().onPrepared(null);
        return player;
    }

    @Test
    public void playsPausesSeeksSharesAndDeletes() throws Exception {
        File older = video(dir, "older.mp4", 1_000_000L);
        File newer = video(dir, "newer.mp4", 2_000_000L);
        // openVideosTab(2) expects two cells; index 1 is older.mp4 because it got the smaller
        // number.
        SavedVideosFragment saved = SavedVideosTest.openVideosTab(2);
        SavedVideosTest.cell(saved, 1).performClick();
        ViewVideoActivity player = open(shadowOf(saved.getActivity()).getNextStartedActivity(), 125_000);
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(older.getAbsolutePath(), video.getVideoPath());
        // 125000 ms is 125 s, shown as 02:05, and the seek bar counts milliseconds up to that
        // value.
        assertEquals("02:05", player.endTime.getText().toString());
        assertEquals(125_000, player.seekBar.getMax());

        player.findViewById(R.id.btnPlayVideo).performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.GONE, player.thumbnail.getVisibility());
        assertEquals(View.GONE, player.playButton.getVisibility());
        player.findViewById(R.id.flVideoView).performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());

        // A seek while paused moves the video, and play goes on from there.
        player.seekBar.setProgress(65_000);
        // The seek is committed by calling onStopTrackingTouch directly, as a finished drag would;
        // 65000 ms shows as 01:05.
        player.onStopTrackingTouch(player.seekBar);
        assertEquals(65_000, player.videoView.getCurrentPosition());
        assertEquals("01:05", player.startTime.getText().toString());
        assertFalse(player.videoView.isPlaying());
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(65_000, player.videoView.getCurrentPosition());

        shadowOf(player).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals("content://digit.solutions.dpandstatus.provider/external_files/dpandstatus/video/older.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Delete, confirmed: the file goes, the player closes and the grid loses the cell.
        shadowOf(player).clickMenuItem(R.id.action_delete);
        // rlDelete confirms the delete; the file is removed and the grid updates without the tab
        // being reopened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).performClick();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertTrue(player.isFinishing());
        // Only newer.mp4 is left, so cell 0 now opens it.
        assertEquals(1, countImages(saved.getView(), R.id.ivImage, false));
        SavedVideosTest.cell(saved, 0).performClick();
        assertEquals(newer.getAbsolutePath(), shadowOf(saved.getActivity()).getNextStartedActivity().getStringExtra("videoPath"));
    }

    @Test
    public void errorOffersAnotherAppCompletionRewindsAndCancelKeepsTheFile() throws Exception {
        File clip = video(dir, "clip.mp4", 1_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewVideoActivity.class)
                .putExtra("videoPath", clip.getAbsolutePath()).putExtra("index", 0);
        ViewVideoActivity player = open(intent, 10_000);
        ShadowVideoView video = shadowOf(player.videoView);

        // A playback error: a toast, and a dialog that opens the file in another app.
        assertTrue(video.getOnErrorListener().onError(null, 1, 0));
        assertEquals("Video Player Not Supproting", ShadowToast.getTextOfLatestToast());
        Dialog notSupported = ShadowDialog.getLatestDialog();
        notSupported.findViewById(R.id.rlIntent).performClick();
        assertFalse(notSupported.isShowing());
        Intent view = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content://digit.solutions.dpandstatus.provider/external_files/dpandstatus/video/clip.mp4",
                view.getData().toString());
        // Another app can open the content URI only with this read grant.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // At the end the thumbnail comes back, and the next tap plays again from the start.
        player.findViewById(R.id.btnPlayVideo).performClick();
        player.seekBar.setProgress(4_000);
        player.onStopTrackingTouch(player.seekBar);
        // Completion after a seek to 4000 ms must still reset the start time to 00:00 and rewind,
        // so the next tap plays from 0.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.thumbnail.getVisibility());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        assertEquals("00:00", player.startTime.getText().toString());
        player.findViewById(R.id.flVideoView).performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(0, player.videoView.getCurrentPosition());

        // Cancel in the delete dialog keeps the file and the player.
        shadowOf(player).clickMenuItem(R.id.action_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // rlCancel closes only the dialog; the file and the player both stay.
        confirm.findViewById(R.id.rlCancel).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(clip.exists());
        assertFalse(player.isFinishing());
    }
}
