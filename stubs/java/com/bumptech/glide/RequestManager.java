// Stand-in for Glide 4's RequestManager (com.github.bumptech.glide:glide): starts a Drawable request for
// a model, or a download-only request that gives the File of the original.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public class RequestManager {

    final Context context;

    RequestManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A path, a file://, content:// or android.resource:// Uri string, or an http(s) URL. */
    public RequestBuilder<Drawable> load(String string) {
        return new RequestBuilder<>(context, Drawable.class).load(string);
    }

    public RequestBuilder<Drawable> load(File file) {
        return new RequestBuilder<>(context, Drawable.class).load(file);
    }

    /** A request whose submit(w, h).get() downloads the original into the disk cache and gives its File. */
    public RequestBuilder<File> downloadOnly() {
        return new RequestBuilder<>(context, File.class);
    }
}
