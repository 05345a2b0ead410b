// Stand-in for play-services-ads' com.google.android.gms.ads.AdRequest (19.x API, with
// Builder.addTestDevice): a plain value that the ad stand-ins accept and never send anywhere.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Accepted as in the 19.x API; with no ad service there is nothing to mark. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
