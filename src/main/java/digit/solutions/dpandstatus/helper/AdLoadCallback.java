/*
 * Hands a loaded app open ad to AppOpenManager and stamps the load time, which isAdAvailable uses
 * to treat the ad as fresh for four hours.
 */
package digit.solutions.dpandstatus.helper;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AppOpenManager appOpenManager;
    AdLoadCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }
    @Override
    public void onAppOpenAdFailedToLoad(int errorCode) {
        super.onAppOpenAdFailedToLoad(errorCode);
    }

    @Override
    public void onAppOpenAdLoaded(AppOpenAd ad) {
        appOpenManager.appOpenAd = ad;
        appOpenManager.loadTime = (new Date()).getTime();
    }
}
