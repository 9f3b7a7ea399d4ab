/*
 * Effects come as start, success and failure for the first load and again for a refresh, so a
 * reducer can tell which progress to show; both failures carry the RequestResult.Error.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

import ru.mellevia.core.server.base.RequestResult

/** What a list load reports to the reducer, for a first load and for a refresh. */
sealed class DataLoadingEffect<out T> {

    /**
     * A class, not an object, so every start is a new instance.
     */
    class Loading<T> : DataLoadingEffect<T>()

    class Loaded<T>(val payload: List<T>) : DataLoadingEffect<T>()

    class LoadingError<T>(val throwable: RequestResult.Error) : DataLoadingEffect<T>()

    class Refreshing<T> : DataLoadingEffect<T>()

    class Refreshed<T>(val payload: List<T>) : DataLoadingEffect<T>()

    class RefreshingError<T>(val throwable: RequestResult.Error) : DataLoadingEffect<T>()
}
