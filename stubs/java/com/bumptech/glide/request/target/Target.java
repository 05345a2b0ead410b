// Stand-in for Glide 4's com.bumptech.glide.request.target.Target (com.github.bumptech.glide:glide): the
// type the listeners receive.
package com.bumptech.glide.request.target;

/**
 * Empty here; Glide's Target declares load callbacks and sizing.
 */
public interface Target<R> {
}
