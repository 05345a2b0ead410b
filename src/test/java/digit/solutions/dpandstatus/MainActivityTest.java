/*
 * Robolectric tests of MainActivity. setUp starts the ApiServer through TestSupport and builds a
 * fully set-up activity, and tearDown stops the server. One test checks the tab titles, the folder
 * made on launch and the press-twice-to-exit back handling. The other clicks the toolbar menu
 * items, checks which screen each one starts and builds those screens to read their titles.
 */
package digit.solutions.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import digit.solutions.dpandstatus.activity.FavoriteActivity;
import digit.solutions.dpandstatus.activity.MyDownloadsActivity;
import digit.solutions.dpandstatus.activity.WhatsappStatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ApiServer;

/** Jobs 1 and 2: the home screen and its toolbar menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchShowsSixTabsMakesFoldersAndFirstBackOnlyWarns() {
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        List<String> titles = new ArrayList<>();
        for (TextView tab : TestSupport.findAll(tabs, TextView.class)) {
            titles.add(tab.getText().toString());
        }
        assertEquals(Arrays.asList("Latest DP", "Categories", "Trending DP", "Gif", "Hindi Status", "English Status"), titles);
        // A video subfolder that is a directory also shows that its dpandstatus parent exists.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dpandstatus/video").isDirectory());

        activity.onBackPressed();
        assertEquals("Press back again to Exit.", ShadowToast.getTextOfLatestToast());
        // After one back the activity is still running; the second back, right after it in the
        // same test, finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensDownloadsFavouritesAndWhatsappStatus() {
        ShadowActivity shadow = shadowOf(activity);
        // Cleared so the intent read next comes from the menu click, not from anything
        // MainActivity started while launching.
        shadow.clearNextStartedActivities();
        shadow.clickMenuItem(R.id.action_mydw);
        // getNextStartedActivity also takes the intent off the queue, so the favourites click that
        // follows is read fresh.
        assertEquals("PICTURES", tab(open(shadow.getNextStartedActivity(), MyDownloadsActivity.class), 0));
        shadow.clickMenuItem(R.id.action_fav);
        assertEquals("My Favourites", open(shadow.getNextStartedActivity(), FavoriteActivity.class).getActionBar().getTitle());

        // Cleared again so the null check below sees only what this click starts.
        shadow.clearNextStartedActivities();
        shadow.clickMenuItem(R.id.action_whasp);
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Whatsapp not installed...", ShadowToast.getTextOfLatestToast());

        // Adding a PackageInfo with this name to the shadow package manager lets the menu's
        // install check pass on the second click.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        shadow.clickMenuItem(R.id.action_whasp);
        assertEquals("VIDEOS", tab(open(shadow.getNextStartedActivity(), WhatsappStatusActivity.class), 1));
    }

    /** Starts the screen the intent names, as Android would, after checking it is the expected one. */
    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Only the class name is compared, so the package part of the component does not matter.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building the target from the same intent passes on any extras the menu item set.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Returns the text of the i-th TextView under the screen's tabLayout; an index past the last
     * tab throws IndexOutOfBoundsException from get.
     */
    private static String tab(Activity screen, int i) {
        return TestSupport.findAll(screen.findViewById(R.id.tabLayout), TextView.class).get(i).getText().toString();
    }
}
