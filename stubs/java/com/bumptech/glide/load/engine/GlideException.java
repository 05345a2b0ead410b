// Stand-in for Glide 4's com.bumptech.glide.load.engine.GlideException (com.github.bumptech.glide:glide):
// why a load failed, as passed to RequestListener.onLoadFailed.
package com.bumptech.glide.load.engine;

public final class GlideException extends Exception {

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
