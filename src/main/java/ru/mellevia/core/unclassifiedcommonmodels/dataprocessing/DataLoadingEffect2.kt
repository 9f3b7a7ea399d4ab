/*
 * The same start, success and failure effects for load and refresh, with the payload typed T
 * itself, so a single object fits; out T lets an effect of a subtype pass where the supertype's is
 * expected.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

import ru.mellevia.core.server.base.RequestResult

/** As [DataLoadingEffect], with the loaded data of any type [T] (not only a list). */
sealed class DataLoadingEffect2<out T> {

    class Loading<T> : DataLoadingEffect2<T>()

    class Loaded<T>(val payload: T) : DataLoadingEffect2<T>()

    class LoadingError<T>(val throwable: RequestResult.Error) : DataLoadingEffect2<T>()

    class Refreshing<T> : DataLoadingEffect2<T>()

    class Refreshed<T>(val payload: T) : DataLoadingEffect2<T>()

    class RefreshingError<T>(val throwable: RequestResult.Error) : DataLoadingEffect2<T>()
}
