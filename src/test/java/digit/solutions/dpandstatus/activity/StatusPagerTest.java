/*
 * Tests the status pager against a local ApiServer that is started and stopped around each test.
 * The main test reaches the pager the way a user does: it opens the English Love list, taps the
 * second row and builds statusActivity from the intent that tap starts. It then checks the shown
 * page and the copy, WhatsApp and share buttons. The second test sets statuslistActivity's static
 * statusList to an empty list and opens the pager directly to check that it gives up.
 */
package digit.solutions.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;
import stubs.server.ApiServer;

/** Job 9: the status pager, opened by a tap on the English list's second status. */
@RunWith(RobolectricTestRunner.class)
public class StatusPagerTest {
    /**
     * This is the text of the second status of category 1 in the server data, and tapping position
     * 1 must put it on screen.
     */
    private static final String SECOND = "You are my favourite hello and my hardest goodbye.";
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void copyWhatsAppAndShareSendTheShownStatus() {
        Context app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, statuslistActivity.class).putExtra("catid", "1")
                .putExtra("catname", "Love").putExtra("langtype", "ENGLISH");
        statuslistActivity list = Robolectric.buildActivity(statuslistActivity.class, open).setup().get();
        TestSupport.waitFor("the statuses", () -> list.listView.getCount() > 2);
        // performItemClick is called on the ListView itself, with position and id 1 for the second
        // row.
        list.listView.performItemClick(null, 1, 1);
        Intent tapped = shadowOf(list).getNextStartedActivity();
        statusActivity pager = Robolectric.buildActivity(statusActivity.class, tapped).setup().get();

        assertEquals("Love", pager.getSupportActionBar().getTitle());
        View shown = null;
        for (int i = 0; i < pager.pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen; the
            // others are kept off screen beside it.
            if (pager.pager.getChildAt(i).getLeft() == pager.pager.getScrollX()) {
                shown = pager.pager.getChildAt(i);
            }
        }
        assertEquals(SECOND, TestSupport.findAll(shown, TextView.class).get(0).getText().toString());

        pager.findViewById(R.id.imageButtonCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SECOND, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

        pager.findViewById(R.id.imageButtonwhatsup).performClick();
        // With no WhatsApp package installed, the button shows a toast and starts nothing.
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pager).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a com.whatsapp package in the shadow package manager makes the same button
        // send instead.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        pager.findViewById(R.id.imageButtonwhatsup).performClick();
        Intent sent = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        // WhatsApp receives the status followed by a newline and a share link, while the generic
        // share below sends the status alone.
        assertEquals(SECOND + "\nhttp://app-link.example/share", sent.getStringExtra(Intent.EXTRA_TEXT));

        pager.findViewById(R.id.imageButtonShare).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(SECOND, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyListClosesThePager() {
        // statusList is static and shared with statuslistActivity, so the pager reads this empty
        // list.
        statuslistActivity.statusList = new ArrayList<>();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), statusActivity.class)
                .putExtra("sposition", "0").putExtra("catid", "1").putExtra("catname", "Love");
        statusActivity pager = Robolectric.buildActivity(statusActivity.class, open).setup().get();
        // Position 0 of an empty list has no status, so the pager shows a toast and finishes at
        // once.
        assertEquals("Try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(pager.isFinishing());
    }
}
