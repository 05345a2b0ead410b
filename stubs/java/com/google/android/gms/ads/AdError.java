// Stand-in for play-services-ads' com.google.android.gms.ads.AdError: the code and message of an ad
// failure (the domain is accepted and not kept), as handed to the full-screen and load callbacks.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
