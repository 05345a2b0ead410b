// Stand-in for play-services-ads' com.google.android.gms.ads.appopen.AppOpenAd (19.x API): there is no ad
// service, so load() always answers the callback on the main thread with "no fill"
// (onAppOpenAdFailedToLoad, error code 3) and never produces an ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** The error code of an ad request that found no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    public AppOpenAd() {
    }

    /** Always fails with no fill; the callback runs on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAppOpenAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    public abstract void show(Activity activity, FullScreenContentCallback fullScreenContentCallback);

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(int errorCode) {
        }
    }
}
