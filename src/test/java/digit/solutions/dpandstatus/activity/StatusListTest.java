/*
 * Exercises the path from MainActivity's status-category tabs into statuslistActivity and then
 * into statusActivity, against a local ApiServer that is started before each test and stopped
 * after it. tapCategory clicks a tab, finds that tab's fragment by its ViewPager switcher tag,
 * clicks a category row and returns the intent MainActivity started. open then builds
 * statuslistActivity from an intent like that. openStatus compares the rendered rows with the
 * server's data file for the category and follows one tap into the pager. Connectivity is faked
 * through the ConnectivityManager shadow, and ad requests are counted from log lines.
 */
package digit.solutions.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import digit.solutions.dpandstatus.MainActivity;
import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;
import digit.solutions.dpandstatus.utility.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.ApiServer;

/** Jobs 7 and 8: a Hindi or English status category lists its statuses; a tap opens the pager there. */
@RunWith(RobolectricTestRunner.class)
public class StatusListTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // MainActivity is built fresh for each test and supplies the tabs that tapCategory drives.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hindiCategoryListsItsStatusesAndOpensOne() throws Exception {
        // Tab 4, row 0 must send category id 21 with HINDI, and its expected statuses are read
        // from the hindi folder of the server data.
        openStatus(4, 0, "21", "HINDI", "hindi");
    }

    @Test
    public void englishCategoryListsItsStatusesAndOpensOne() throws Exception {
        openStatus(5, 2, "3", "ENGLISH", "english");
    }

    /** Offline: the dialog (spinner off) whose YES opens Wi-Fi settings and NO closes; a server error stops the spinner. */
    @Test
    public void offlineAndServerErrorPaths() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A DISCONNECTED Wi-Fi network makes the list screen show the No Internet Connection
        // dialog instead of loading.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, false));
        statuslistActivity list = open(new Intent().putExtra("catid", "1").putExtra("langtype", "ENGLISH"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        // The spinner is expected to be off while the dialog is up.
        assertFalse(list.swipeRefresh.isRefreshing());
        // Clearing earlier intents ensures that the next one read is the one the YES button
        // starts.
        shadowOf(list).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());

        // A second list screen is opened because the first dialog's YES has already acted; this
        // one checks NO.
        open(new Intent().putExtra("catid", "1").putExtra("langtype", "ENGLISH"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        // With the network back but the server stopped, the request fails, and the list must stop
        // refreshing and stay empty.
        server.stop();
        statuslistActivity failed = open(new Intent().putExtra("catid", "1").putExtra("langtype", "ENGLISH"));
        TestSupport.waitFor("the spinner to stop", () -> !failed.swipeRefresh.isRefreshing());
        assertEquals(0, failed.listView.getCount());
    }

    /** Every third status-category tap, counted across the Hindi and English tabs, calls showAd(). */
    @Test
    public void categoryTapsOfBothLanguagesShareTheAdCount() {
        // The counter is static and shared across tabs, so it is reset here to make the three taps
        // below land on a known count.
        AppController.statusCategoryClickCount = 0;
        // Ad requests are read from log lines that may already exist, so only the difference from
        // this baseline is checked.
        int before = adRequests();
        tapCategory(4, 0);
        tapCategory(4, 1);
        assertEquals(before, adRequests());
        // Two Hindi taps and then one English tap make three, and only the third adds an ad
        // request, which shows that both languages share one count.
        tapCategory(5, 0);
        assertEquals(before + 1, adRequests());
    }

    private void openStatus(int tab, int row, String catId, String lang, String folder) throws Exception {
        Intent intent = tapCategory(tab, row);
        assertEquals(statuslistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(catId, intent.getStringExtra("catid"));
        assertEquals(lang, intent.getStringExtra("langtype"));
        statuslistActivity list = open(intent);
        // The expected statuses are the non-blank lines of status/<folder>/<catId>.txt in the
        // server's default data, in file order.
        List<String> statuses = Files.readAllLines(ApiServer.defaultData().resolve("status").resolve(folder)
                .resolve(catId + ".txt"), StandardCharsets.UTF_8).stream().filter(s -> !s.trim().isEmpty())
                .collect(Collectors.toList());
        ListView rows = list.findViewById(R.id.statuslistview);
        // Rows render asynchronously; waiting for the child count to equal the number of lines
        // also catches any extra rows.
        TestSupport.waitFor("the statuses", () -> rows.getChildCount() == statuses.size());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(statuses, shown);

        // Row 1 is tapped so that the pager must open at a non-zero position, which opening on the
        // first item by default would fail.
        shadowOf(rows).performItemClick(1);
        Intent tapped = shadowOf(list).getNextStartedActivity();
        assertEquals(statusActivity.class.getName(), tapped.getComponent().getClassName());
        statusActivity pager = Robolectric.buildActivity(statusActivity.class, tapped).setup().get();
        ViewPager pages = pager.findViewById(R.id.myviewpager);
        // shownTexts keeps only visible texts, so this checks that the current page shows the
        // second status, not just that the status is among the preloaded neighbouring pages.
        TestSupport.waitFor("the tapped status", () -> shownTexts(pages).equals(List.of(statuses.get(1))));

        // Feeding an empty JSON object straight to the listener checks that a reply without the
        // expected fields clears the list.
        new StatusListResponseListener(list).onResponse("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an incomplete reply empties the list", 0, rows.getChildCount());
    }

    /** Taps a row of a status-category tab, as the user does; answers the intent it sends. */
    private Intent tapCategory(int tab, int row) {
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getChildAt(tab).performClick();
        // The tag android:switcher:<pager id>:<position> is the one FragmentPagerAdapter gives its
        // pages, so this finds the fragment of the tapped tab.
        ListView categories = main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)
                .getView().findViewById(R.id.statuslist);
        // Category rows load asynchronously, and the row must exist before it can be clicked.
        TestSupport.waitFor("the categories", () -> categories.getChildCount() > row);
        // The list is cleared so that the intent returned is the one this tap starts, not one left
        // over.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(categories).performItemClick(row);
        return shadowOf(main).getNextStartedActivity();
    }

    private static statuslistActivity open(Intent intent) {
        // The component is set here, so intents built by hand with only extras still target the
        // list screen.
        intent.setClassName(RuntimeEnvironment.getApplication(), statuslistActivity.class.getName());
        return Robolectric.buildActivity(statuslistActivity.class, intent).setup().get();
    }

    /** The texts on screen within the pager: those of its current page only. */
    private static List<String> shownTexts(View pager) {
        // getGlobalVisibleRect returns false for views that are off screen, which drops the pages
        // the ViewPager keeps beside the current one.
        return TestSupport.findAll(pager, TextView.class).stream().filter(v -> v.getGlobalVisibleRect(new Rect()))
                .map(v -> v.getText().toString()).collect(Collectors.toList());
    }

    private static int adRequests() {
        // Each "Can not show ad." line under the AppOpenManager tag is counted as one showAd()
        // request.
        return (int) ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals("Can not show ad.")).count();
    }
}
