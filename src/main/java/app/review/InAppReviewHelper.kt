/*
 * Asks the Play review API for a ReviewInfo and keeps it on the helper. requestReview creates and
 * stores a ReviewManager, then starts the review-flow request; its completion listener passes the
 * finished task to onReviewInfoRetrieved.
 */
package app.review

import logging.ErrorLogger
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.concurrent.TimeUnit

class InAppReviewHelper {

    companion object {

        val MIN_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5)

        /**
         * Stores the result only on success, so a failed task leaves any earlier reviewInfo
         * unchanged.
         */
        private fun Task<ReviewInfo>.onReviewInfoRetrieved(helper: InAppReviewHelper) {
            if (isSuccessful) {
                ErrorLogger.logger.log("Review retrieval was successful")
                helper.reviewInfo = result
            }
        }
    }

    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null

    fun requestReview(context: Context) {
        val reviewManager = ReviewManagerFactory.create(context).also { this.reviewManager = it }
        val task = reviewManager?.requestReviewFlow()

        task?.addOnCompleteListener { it.onReviewInfoRetrieved(this) }
    }
}
