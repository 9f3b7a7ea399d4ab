/*
 * Carried by the operation cases; NETWORK_ERROR is the only stopped state.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

/** Where a running operation stands: still in progress, or stopped by a network error. */
enum class OperationState {
    PROGRESS,
    NETWORK_ERROR
}
