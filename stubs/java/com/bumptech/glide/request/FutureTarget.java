// Stand-in for Glide 4's com.bumptech.glide.request.FutureTarget (com.github.bumptech.glide:glide): a
// blocking handle on a load, for use off the main thread.
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R>, Target<R> {
}
