// Stand-in for the RuStore SDK (ru.rustore.sdk), written from the app's callers: no store is asked.
package ru.rustore.sdk.review.model

/**
 * Leave from the store to show the review dialog (nothing is shown here).
 */
class ReviewInfo internal constructor()
