package digit.solutions.dpandstatus.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import digit.solutions.dpandstatus.utility.AppController;

import java.util.Date;

/**
 * Loads and shows app open ads.
 * Implements {@link LifecycleObserver} and {@link
 * Application.ActivityLifecycleCallbacks}.
 * Prefetches an app open ad and shows it after app in the foreground
 * if the ad is not expired.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final AppController appController;
    AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    long loadTime = 0;
    private Activity currentActivity;
    /**
     * Static, so the flag is shared by every manager instance.
     */
    static boolean isShowingAd = false;

    /**
     * Hooks into both activity callbacks, which track the current activity, and the process
     * lifecycle, whose ON_START triggers showing.
     */
    public AppOpenManager(AppController appController) {
        this.appController = appController;
        this.appController.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Request an ad
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            // A fresh, unshown ad is kept, and no second request goes out.
            return;
        }

        loadCallback = new AdLoadCallback(this);
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                appController,
                "ca-app-pub-0000000000000000/0000000000",
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);

    }
    private boolean isFreshWithin(long hour) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        // For 4 hours this is 14,400,000 ms; the ad counts as fresh only while strictly younger.
        long numMilliSecondsHrs = hour * 3_600_000;
        return dateDifference < numMilliSecondsHrs;
    }


    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * Utility method to check if ad was loaded available and within 4 hours of loading.
     */
    public boolean isAdAvailable() {
        // Before any load, appOpenAd is null, so loadTime 0 never counts as fresh.
        return appOpenAd != null && isFreshWithin((long) 4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
//		Only show ad if there is not already an app open ad currently showing and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");


            FullScreenContentCallback fullScreenContentCallback = new AdContentCallback(this);
            // The callback sets isShowingAd only once the ad is actually on screen.
            appOpenAd.show(currentActivity, fullScreenContentCallback);


            return;
        }

        Log.d("AppOpenManager", "Can not show ad.");
        // A missed chance to show starts a fetch, so an ad is ready next time the app starts.
        this.fetchAd();


    }




    /**
     * ActivityLifecycleCallback methods.
     */

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, so the ad is never shown over it.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }


    /**
     * LifecycleObserver methods.
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Process ON_START fires when the app comes to the foreground, making that the one place
        // an ad is offered.
        this.showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
}
