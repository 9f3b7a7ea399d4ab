/*
 * Effects of one request, with no first load or refresh; dataOrNull and isProcessed let a reducer
 * read a result without a when over every case.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

import ru.mellevia.core.server.base.RequestResult

/** What a single request reports to the reducer: it started, it gave its data, or it failed. */
sealed class DataProcessingEffect<out T> {

    class Processing<T> : DataProcessingEffect<T>()

    class Processed<T>(data: T) : DataProcessingEffect<T>() {
        val payload: T = data
    }

    class ProcessingError<T>(val throwable: RequestResult.Error) : DataProcessingEffect<T>()

    /** The data, once the request has given it. */
    val dataOrNull: T?
        get() = (this as? Processed<T>)?.payload

    val isProcessed: Boolean
        get() = this is Processed
}
