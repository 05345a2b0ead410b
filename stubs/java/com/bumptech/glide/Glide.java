// Stand-in for Glide 4 (com.github.bumptech.glide:glide), which no registry here serves: only the entry
// point the app calls. Loading happens in RequestBuilder.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    private Glide() {
    }

    /** A request manager bound to the application context of {@code context}. */
    public static RequestManager with(Context context) {
        // Each call makes a new manager, whereas real Glide reuses them.
        return new RequestManager(context);
    }
}
