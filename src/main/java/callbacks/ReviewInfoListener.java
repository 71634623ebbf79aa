/*
 * Forwards a finished review-info request to the static MainActivity.deliverReviewInfo together
 * with the activity it was built for, passing the task on whether it succeeded or failed.
 */
package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * MainActivity.activateReviewInfo's completion listener (kind 12, the only one): hands the
 * review request to the activity, which keeps the ReviewInfo only when the request succeeded.
 */
public final class ReviewInfoListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final int kind;

    public ReviewInfoListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        MainActivity.deliverReviewInfo(this.activity, task);
    }
}
