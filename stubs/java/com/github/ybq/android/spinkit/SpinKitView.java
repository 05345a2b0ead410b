// Stand-in for Android-SpinKit's com.github.ybq.android.spinkit.SpinKitView (com.github.ybq:Android-SpinKit):
// the framework's indeterminate ProgressBar in place of the animated sprite.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SpinKit's style and colour attributes are ignored here.
        setIndeterminate(true);
    }
}
