/*
 * Checks the app-open ad flow of the AppOpenManager held by AppController, without the ad service.
 * Reflection reads AppController's private appOpenManager and the manager's latest loadCallback,
 * and a test answers a request by handing a LoadedAd to that callback. launch starts MainActivity
 * from a launcher intent, and backToFront takes it through stop and restart; both drain the main
 * looper so the manager reacts. The tests follow which request callback is current, whether
 * appOpenAd is set, and which activity an ad was shown on.
 */
package digit.solutions.dpandstatus.helper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import digit.solutions.dpandstatus.MainActivity;
import digit.solutions.dpandstatus.TestSupport;
import digit.solutions.dpandstatus.utility.AppController;
import stubs.server.ApiServer;

/** Job 23: the app-open ad AppController's manager offers each time the app comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /**
     * In milliseconds; it is used to age loadTime past, or just short of, the freshness limit.
     */
    private static final long FOUR_HOURS = 4 * 3_600_000L;

    private ApiServer server;

    /** A loaded ad as the ad service would hand it over; showing it records where. */
    private static final class LoadedAd extends AppOpenAd {
        Activity shownOn;
        FullScreenContentCallback callback;

        @Override
        public void show(Activity activity, FullScreenContentCallback fullScreenContentCallback) {
            shownOn = activity;
            callback = fullScreenContentCallback;
            // Reports that the ad is showing, as a real ad would, so the manager records that
            // state.
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // isShowingAd is static, so a test that left it set would block the next test's ad.
        AppOpenManager.isShowingAd = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The manager AppController made. */
    private static AppOpenManager manager() throws Exception {
        return (AppOpenManager) field(AppController.getInstance(), "appOpenManager");
    }

    /** The callback of the manager's latest ad request (a new one per request). */
    private static AppOpenAd.AppOpenAdLoadCallback lastRequest(AppOpenManager manager) throws Exception {
        return (AppOpenAd.AppOpenAdLoadCallback) field(manager, "loadCallback");
    }

    private static ActivityController<MainActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("digit.solutions.dpandstatus", MainActivity.class.getName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Lets the work that the lifecycle events posted run before the callback is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The user leaves the app and comes back to it. */
    private static void backToFront(ActivityController<MainActivity> main) {
        // Stop and restart are what make the app count as coming back to the front.
        main.pause().stop();
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void comingToTheFrontAsksForAnAdAndShowsALoadedOne() throws Exception {
        AppOpenManager manager = manager();
        // No request exists before the first launch.
        assertNull(lastRequest(manager));

        ActivityController<MainActivity> main = launch();
        AppOpenAd.AppOpenAdLoadCallback first = lastRequest(manager);
        assertNotNull(first);
        assertNull(manager.appOpenAd);

        backToFront(main);
        AppOpenAd.AppOpenAdLoadCallback retry = lastRequest(manager);
        // Coming to the front with no ad sends a new request with a new callback.
        assertNotSame(first, retry);

        LoadedAd ad = new LoadedAd();
        // Answers the latest request, just as the ad service would.
        retry.onAppOpenAdLoaded(ad);
        backToFront(main);
        assertSame(main.get(), ad.shownOn);

        // Dismissing the ad clears it and starts a fresh request.
        ad.callback.onAdDismissedFullScreenContent();
        assertNull(manager.appOpenAd);
        assertNotSame(retry, lastRequest(manager));
    }

    @Test
    public void onlyAFreshAdIsShownAndOneAtATime() throws Exception {
        AppOpenManager manager = manager();
        ActivityController<MainActivity> main = launch();
        LoadedAd stale = new LoadedAd();
        AppOpenAd.AppOpenAdLoadCallback request = lastRequest(manager);
        request.onAppOpenAdLoaded(stale);
        // Ageing the load by four hours makes the ad stale: it is not shown, and a new request
        // goes out.
        manager.loadTime -= FOUR_HOURS;
        backToFront(main);
        assertNull(stale.shownOn);
        assertNotSame(request, lastRequest(manager));

        LoadedAd fresh = new LoadedAd();
        request = lastRequest(manager);
        request.onAppOpenAdLoaded(fresh);
        // One minute short of four hours still counts as fresh, so showAd() shows it.
        manager.loadTime -= FOUR_HOURS - 60_000;
        AppController.getInstance().showAd();
        assertSame(main.get(), fresh.shownOn);

        // Dismiss is never called, so the manager still counts the ad as showing; neither coming
        // back nor showAd() shows it again, and no new request is made.
        fresh.shownOn = null;
        backToFront(main);
        AppController.getInstance().showAd();
        assertNull(fresh.shownOn);
        assertSame(request, lastRequest(manager));
    }

}
