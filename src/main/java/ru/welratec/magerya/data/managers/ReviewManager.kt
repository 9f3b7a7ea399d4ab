/*
 * Shows the RuStore in-app review dialog. It first requests a review flow and, only if that
 * succeeds, launches it with the returned ReviewInfo.
 */
package ru.welratec.magerya.data.managers

import android.app.Activity
import android.content.Context
import ru.rustore.sdk.core.tasks.OnCompleteListener
import ru.rustore.sdk.review.RuStoreReviewManager
import ru.rustore.sdk.review.RuStoreReviewManagerFactory
import ru.rustore.sdk.review.model.ReviewInfo

@Suppress("unused")
class ReviewManager(
    private val context: Context
) {
    /**
     * The manager is created on first use, so building this class does not touch the RuStore SDK.
     */
    private val appReviewManager: RuStoreReviewManager by lazy {
        RuStoreReviewManagerFactory.create(context)
    }

    /**
     * Выводим диалог отзыва на экране
     */
    fun launchReviewDialog(activity: Activity) {
        appReviewManager.requestReviewFlow().addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
            // A failed request is ignored, and no dialog appears.
            override fun onFailure(throwable: Throwable) = Unit

            override fun onSuccess(result: ReviewInfo) {
                appReviewManager.launchReviewFlow(result)
            }
        })
    }
}
