/*
 * Parcelable, so the operation survives in saved state. Idle means nothing runs; LoadingData and
 * RefreshingData each stand either in PROGRESS or stopped at NETWORK_ERROR.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The state of a screen's data load, kept in the feature's state. */
sealed class DataLoadingOperation : Parcelable {

    @Parcelize
    object Idle : DataLoadingOperation()

    /**
     * After an error the case stays LoadingData, so a failed first load can still be told from a
     * failed refresh.
     */
    @Parcelize
    data class LoadingData(val state: OperationState) : DataLoadingOperation()

    @Parcelize
    data class RefreshingData(val state: OperationState) : DataLoadingOperation()

    /** A first load is running (not one that stopped on an error). */
    val isLoading: Boolean
        get() = this is LoadingData && state == OperationState.PROGRESS

    /** A refresh is running (not one that stopped on an error). */
    val isRefreshing: Boolean
        get() = this is RefreshingData && state == OperationState.PROGRESS

    /** A first load or a refresh is running. */
    fun isInProgress(): Boolean = isLoading || isRefreshing
}
