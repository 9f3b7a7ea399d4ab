// Stand-in for the RuStore SDK (ru.rustore.sdk), written from the app's callers: no store is asked.
package ru.rustore.sdk.review

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.review.model.ReviewInfo

/**
 * The review flow: it is always granted, and launching it completes without showing anything.
 */
class RuStoreReviewManager internal constructor() {

    fun requestReviewFlow(): Task<ReviewInfo> = Task.succeeded(ReviewInfo())

    fun launchReviewFlow(reviewInfo: ReviewInfo): Task<Unit> = Task.succeeded(Unit)
}
