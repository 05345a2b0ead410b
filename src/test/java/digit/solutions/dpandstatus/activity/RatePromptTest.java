/*
 * Drives My Downloads through Robolectric to check the rate prompt that appears when the user
 * leaves the screen and comes back. Each test builds the activity with openDownloads and simulates
 * a return with leaveAndReturn. It then looks for the dialog with shownRateDialog, which only
 * finds it once the main looper has been idled and the latest dialog is showing the rlRate view.
 * Results are read from the default shared preferences key isRated, from the activity's next
 * started intent and from Robolectric's record of shown dialogs.
 */
package digit.solutions.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.play.core.review.ReviewManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;

/** Job 22: the rate prompt of My Downloads, shown when the user comes back after a pause. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** My Downloads as MainActivity's menu opens it. */
    private ActivityController<MyDownloadsActivity> openDownloads() {
        return Robolectric.buildActivity(MyDownloadsActivity.class, new Intent(app, MyDownloadsActivity.class)).setup();
    }

    /** The user leaves the screen and comes back to it. */
    private static void leaveAndReturn(ActivityController<MyDownloadsActivity> controller) {
        // The stop and the restart-resume must both happen, as on a real return; the third test
        // shows that setup alone brings up no dialog.
        controller.pause().stop();
        controller.restart().resume();
    }

    /** The rate dialog on screen after the review answer has arrived, else null. */
    private static Dialog shownRateDialog() {
        // Idling the main looper first lets posted work, such as the review answer callback, run
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A hidden dialog, or one without rlRate, gives null, so callers can poll for a non-null
        // result.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rlRate) != null ? dialog : null;
    }

    private boolean isRated() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRated", false);
    }

    @Test
    public void rateStoresIsRatedOpensTheStoreAndTheDialogStaysAway() {
        ActivityController<MyDownloadsActivity> controller = openDownloads();
        leaveAndReturn(controller);
        // The dialog may appear only after asynchronous work, so the test waits for it before the
        // second lookup fetches it.
        TestSupport.waitFor("the rate dialog", () -> shownRateDialog() != null);
        Dialog dialog = shownRateDialog();

        dialog.findViewById(R.id.rlRate).performClick();

        assertTrue(isRated());
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Counting shown dialogs before the second return proves that no new dialog was even
        // created, not just that none is visible.
        int dialogs = ShadowDialog.getShownDialogs().size();
        leaveAndReturn(controller);
        assertNull(shownRateDialog());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelClosesTheDialogAndTheScreenWithoutRating() {
        ActivityController<MyDownloadsActivity> controller = openDownloads();
        leaveAndReturn(controller);
        TestSupport.waitFor("the rate dialog", () -> shownRateDialog() != null);
        Dialog dialog = shownRateDialog();

        dialog.findViewById(R.id.rlCancel).performClick();

        assertFalse(dialog.isShowing());
        // Cancel finishes the whole activity, not just the dialog, and it starts no other
        // activity.
        assertTrue(controller.get().isFinishing());
        assertFalse(isRated());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void noDialogOnTheFirstStartNorAfterASuccessfulReview() {
        ActivityController<MyDownloadsActivity> controller = openDownloads();
        assertNull(shownRateDialog());

        // When the review flow succeeds, no custom dialog appears on this return, and isRated
        // stays false: a successful review does not set it.
        ReviewManagerFactory.setReviewFlowSucceedsForTest(true);
        leaveAndReturn(controller);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(isRated());
    }
}
