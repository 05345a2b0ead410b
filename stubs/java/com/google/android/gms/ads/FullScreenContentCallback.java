// Stand-in for play-services-ads' com.google.android.gms.ads.FullScreenContentCallback: what happens to a
// full-screen ad on screen. With the no-fill stand-in no ad ever shows, so nothing here calls it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
