/*
 * Completion callback for a Play Core request for ReviewInfo, bound to the MyDownloadsActivity
 * that made the request. A failed request leads to showRateDialog.
 */
package digit.solutions.dpandstatus.activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    final MyDownloadsActivity activity;

    ReviewCompleteListener(MyDownloadsActivity downloadsActivity) {
        activity = downloadsActivity;
    }


    @Override
    public void onComplete(Task<ReviewInfo> reviewTask) {
        // When isSuccessful() is false this falls back to the activity's own rate dialog; the true branch
        // only reads the result.
        if (reviewTask.isSuccessful()) {
            // getResult is reached only after isSuccessful returned true; on a failed task it
            // would throw instead of returning.
            ReviewInfo reviewInfo = reviewTask.getResult();

        } else {
            activity.showRateDialog();
        }
    }
}
