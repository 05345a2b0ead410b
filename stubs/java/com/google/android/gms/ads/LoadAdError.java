// Stand-in for play-services-ads' com.google.android.gms.ads.LoadAdError: why an ad did not load (the
// stand-ins only ever answer "no fill").
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
