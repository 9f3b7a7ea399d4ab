/*
 * Parcelable state of one request: Idle, or ProcessingData either in PROGRESS or stopped at
 * NETWORK_ERROR.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The state of a single request (a send, a save), kept in the feature's state. */
sealed class DataProcessingOperation : Parcelable {

    @Parcelize
    object Idle : DataProcessingOperation()

    @Parcelize
    data class ProcessingData(val processingState: OperationState) : DataProcessingOperation()

    val isIdle: Boolean
        get() = this is Idle

    /** The request is running (not one that stopped on an error). */
    val inProgress: Boolean
        get() = this is ProcessingData && processingState == OperationState.PROGRESS
}
