// Stand-in for Play Core's com.google.android.play.core.review.ReviewManager (com.google.android.play:core).
// See ReviewManagerFactory: with no store here the request completes unsuccessfully.
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {

    Task<ReviewInfo> requestReviewFlow();
}
