// Stand-in for play-services-ads' com.google.android.gms.ads.AdError: the type of the failed-show callback's
// argument. With no ad service here nothing ever makes one.
package com.google.android.gms.ads;

/**
 * Has no getCode() or getMessage(), unlike the real AdError.
 */
public class AdError {

    private AdError() {
    }
}
