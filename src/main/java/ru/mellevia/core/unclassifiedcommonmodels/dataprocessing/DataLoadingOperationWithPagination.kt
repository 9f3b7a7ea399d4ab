/*
 * Parcelable state of a paged load: Idle, or a first load, a refresh or a next page, each in
 * PROGRESS or stopped at NETWORK_ERROR. The flags are true only for PROGRESS, so a failed next
 * page reads as neither idle nor next-page loading.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The state of a paged data load, kept in the feature's state. */
sealed class DataLoadingOperationWithPagination : Parcelable {

    @Parcelize
    object Idle : DataLoadingOperationWithPagination()

    /**
     * The field is named operationState here, where DataLoadingOperation names it state.
     */
    @Parcelize
    data class LoadingData(val operationState: OperationState) : DataLoadingOperationWithPagination()

    @Parcelize
    data class RefreshingData(val operationState: OperationState) : DataLoadingOperationWithPagination()

    @Parcelize
    data class NextPageLoading(val operationState: OperationState) : DataLoadingOperationWithPagination()

    /**
     * Only Idle counts; a case stopped at an error is not idle.
     */
    val isIdle: Boolean
        get() = this is Idle

    /** A first load is running (not one that stopped on an error). */
    val isLoading: Boolean
        get() = this is LoadingData && operationState == OperationState.PROGRESS

    /** A refresh is running (not one that stopped on an error). */
    val isRefreshing: Boolean
        get() = this is RefreshingData && operationState == OperationState.PROGRESS

    /** The next page is being loaded (not one that stopped on an error). */
    val isNextPageLoading: Boolean
        get() = this is NextPageLoading && operationState == OperationState.PROGRESS
}
