// Stand-in for Glide 4's com.bumptech.glide.request.target.Target (com.github.bumptech.glide:glide): the
// type the listeners receive, and the "original size" marker.
package com.bumptech.glide.request.target;

public interface Target<R> {
    /** Asks for the resource at its original size. */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;
}
