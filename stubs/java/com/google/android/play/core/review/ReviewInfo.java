// Stand-in for Play Core's com.google.android.play.core.review.ReviewInfo (com.google.android.play:core):
// the opaque token a successful requestReviewFlow() gives.
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
