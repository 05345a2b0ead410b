// Stand-in for Play Core's com.google.android.play.core.review.ReviewManagerFactory
// (com.google.android.play:core). There is no store here, so requestReviewFlow() completes UNSUCCESSFULLY
// (its listeners run on the main looper) and the app falls back to its own rate dialog. Only a test can
// make it succeed, through setReviewFlowSucceedsForTest(true).
package com.google.android.play.core.review;

import android.app.ActivityThread;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {

    /** The application a test made the review flow succeed for; null means every request fails. */
    private static Object succeedingApplication;

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(final Context context) {
        return () -> new Task<>(succeedingApplication != null
                && succeedingApplication == context.getApplicationContext() ? new ReviewInfo() : null);
    }

    /**
     * FOR TESTS ONLY. {@code true} makes every later requestReviewFlow() succeed (with a ReviewInfo) for the
     * application that is current when this is called; {@code false}, the default, makes it fail again.
     * It is tied to that application, so a test that forgets to undo it cannot affect a later test,
     * which runs with a new application.
     */
    public static void setReviewFlowSucceedsForTest(boolean succeeds) {
        succeedingApplication = succeeds ? ActivityThread.currentApplication() : null;
    }
}
