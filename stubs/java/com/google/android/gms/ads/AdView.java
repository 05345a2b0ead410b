// Stand-in for play-services-ads' com.google.android.gms.ads.AdView: there is no ad service here, so the
// banner is an empty FrameLayout (no children, so wrap_content measures to nothing) and loadAd does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever fetched or shown. */
    public void loadAd(AdRequest adRequest) {
    }
}
