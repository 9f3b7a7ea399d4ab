/*
 * Adds start, success and failure effects for the next page to those for the first load and for a
 * refresh. Every success carries isNextPageAvailable, so the reducer knows whether more pages can
 * be asked for. Loaded and Refreshed carry the first page, NextPageLoaded only the items of the
 * page just fetched.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

import ru.mellevia.core.server.base.RequestResult

/** What a paged list load reports to the reducer: each page's items and whether another follows. */
sealed class DataLoadingEffectWithPagination<out T> {

    class Loading<T> : DataLoadingEffectWithPagination<T>()

    class Loaded<T>(val payload: List<T>, val isNextPageAvailable: Boolean) : DataLoadingEffectWithPagination<T>()

    class LoadingError<T>(val throwable: RequestResult.Error) : DataLoadingEffectWithPagination<T>()

    class Refreshing<T> : DataLoadingEffectWithPagination<T>()

    class Refreshed<T>(val payload: List<T>, val isNextPageAvailable: Boolean) : DataLoadingEffectWithPagination<T>()

    class RefreshingError<T>(val throwable: RequestResult.Error) : DataLoadingEffectWithPagination<T>()

    class NextPageLoading<T> : DataLoadingEffectWithPagination<T>()

    /**
     * The flag here describes the page after this one; false means no further page follows.
     */
    class NextPageLoaded<T>(val payload: List<T>, val isNextPageAvailable: Boolean) : DataLoadingEffectWithPagination<T>()

    class NextPageLoadingError<T>(val throwable: RequestResult.Error) : DataLoadingEffectWithPagination<T>()
}
