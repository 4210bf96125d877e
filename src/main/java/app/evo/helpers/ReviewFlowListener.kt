/*
 * Is the completion listener for a review-info request. On success it passes the obtained
 * ReviewInfo, together with the stored activity, to the same ReviewManager.
 */
package app.evo.helpers

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

/**
 * Launches the in-app review flow once the review request has completed. A failed request
 * launches nothing.
 */
class ReviewFlowListener(private val reviewManager: ReviewManager, private val activity: Activity) :
    OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // The Task this returns is not observed.
            reviewManager.launchReviewFlow(activity, task.result)
        }
    }
}
