package digit.solutions.dpandstatus.helper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdContentCallback extends FullScreenContentCallback {

    final AppOpenManager appOpenManager;
    AdContentCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        // Set the ad reference to null so you don't show the ad a second time.
        appOpenManager.appOpenAd = null;
        // The reference is cleared before fetchAd, which would otherwise return early while the
        // old ad looked available.
        AppOpenManager.isShowingAd = false;
        appOpenManager.fetchAd();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        AppOpenManager.isShowingAd = true;
    }
}
