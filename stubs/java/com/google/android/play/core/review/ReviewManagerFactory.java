// Stand-in for Play Core's com.google.android.play.core.review.ReviewManagerFactory
// (com.google.android.play:core). There is no store here, so requestReviewFlow() completes UNSUCCESSFULLY
// (its listeners run on the main looper) and the app falls back to its own rate dialog. Only a test can
// make it succeed, through setReviewFlowSucceedsForTest(true).
package com.google.android.play.core.review;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {

    /** The application a test made the review flow succeed for; null means every request fails. */
    private static Object succeedingApplication;

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(final Context context) {
        return () -> new ReviewTask(succeedingApplication != null
                && succeedingApplication == context.getApplicationContext());
    }

    /**
     * FOR TESTS ONLY. {@code true} makes every later requestReviewFlow() succeed (with a ReviewInfo) for the
     * application that is current when this is called; {@code false}, the default, makes it fail again.
     * It is tied to that application, so a test that forgets to undo it cannot affect a later test,
     * which runs with a new application.
     */
    public static void setReviewFlowSucceedsForTest(boolean succeeds) {
        succeedingApplication = succeeds ? currentApplication() : null;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No current application", e);
        }
    }

    /** A task that has completed, successfully or not. */
    private static final class ReviewTask extends Task<ReviewInfo> {

        private final boolean successful;

        ReviewTask(boolean successful) {
            this.successful = successful;
        }

        @Override
        public boolean isSuccessful() {
            return successful;
        }

        @Override
        public ReviewInfo getResult() {
            if (!successful) {
                throw new IllegalStateException("The review flow is not available: no store here");
            }
            return new ReviewInfo();
        }

        @Override
        public Task<ReviewInfo> addOnCompleteListener(final OnCompleteListener<ReviewInfo> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
