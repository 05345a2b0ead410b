// Stand-in for play-services-ads' com.google.android.gms.ads.appopen.AppOpenAd (19.x API): there is no ad
// service, so load() always answers the callback on the main thread with "no fill"
// (onAppOpenAdFailedToLoad, error code 3) and never produces an ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** The error code of an ad request that found no ad. */
    static final int ERROR_CODE_NO_FILL = 3;
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public AppOpenAd() {
    }

    /** Always fails with no fill; the callback runs on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAppOpenAdFailedToLoad(
                new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN)));
    }

    /** No instance exists with this stand-in; a show would fail. */
    public void show(Activity activity, FullScreenContentCallback fullScreenContentCallback) {
        fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                new AdError(ERROR_CODE_NO_FILL, "No ad to show.", ERROR_DOMAIN));
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        /** The older form, still called: the default of the LoadAdError form passes the code on here. */
        public void onAppOpenAdFailedToLoad(int errorCode) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            onAppOpenAdFailedToLoad(loadAdError.getCode());
        }
    }
}
