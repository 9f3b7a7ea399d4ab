/*
 * Turns Retrofit-backed Rx streams into RequestResult values. Network failures are retried, and
 * errors become typed RequestResult.Error cases instead of stream errors. Helpers branch on
 * success or error, and 401 and 406 answers also post app-wide EventBus events on the main thread.
 */
package ru.mellevia.core.ext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import ru.mellevia.core.eventbus.InvalidApiVersionEvent
import ru.mellevia.core.eventbus.InvalidTokenEvent
import ru.mellevia.core.server.base.HttpResponseCode
import ru.mellevia.core.server.base.IServerError
import ru.mellevia.core.server.base.RequestResult

/** How many times a request that failed on the network is tried again, and the first pause. */
private const val RETRY_COUNT = 2
private const val RETRY_DELAY_MS = 500L

fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Resubscribes after a network failure (an IOException: no connection, a timeout), up to
 * [RETRY_COUNT] times with a growing pause. HTTP errors and parse errors are passed on at once.
 */
fun <T> Observable<T>.retryOnError(): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.range(1, RETRY_COUNT + 1)) { error: Throwable, attempt: Int -> error to attempt }
            .flatMap { (error, attempt) ->
                if (error is IOException && attempt <= RETRY_COUNT) {
                    // For example, the first IOException waits 500 ms and the second 1000 ms. The
                    // third, with attempt 3 above RETRY_COUNT, is passed on. The timer's tick
                    // resubscribes the source.
                    Observable.timer(RETRY_DELAY_MS * attempt, TimeUnit.MILLISECONDS)
                } else {
                    Observable.error(error)
                }
            }
    }

/**
 * Each value becomes RequestResult.Success; an error ends the stream as a RequestResult.Error
 * instead: an HTTP error with its status code and the errors [errorMapper] reads from the
 * response's error body, a network failure as NetworkError, anything else as UnknownError.
 */
fun <T> Observable<T>.retrofitResponseToResult(
    errorMapper: (String) -> List<IServerError>
): Observable<RequestResult<T>> =
    map<RequestResult<T>> { RequestResult.Success(it) }
        .onErrorReturn { it.asErrorResult(errorMapper) }

/** The same mapping for one failure: see [retrofitResponseToResult]. */
fun <T> Throwable.asErrorResult(errorMapper: (String) -> List<IServerError>): RequestResult<T> =
    when (this) {
        is HttpException -> httpErrorResult(code(), response()?.errorBody()?.string(), errorMapper)
        is IOException -> RequestResult.Error.NetworkError(this)
        else -> RequestResult.Error.UnknownError(this)
    }

/** An error result passed on as a result of another data type. */
fun <T> RequestResult.Error.asErrorResult(): RequestResult<T> = this

/**
 * Wraps a plain value as a success so it can join streams of results.
 */
fun <T> T.asResult(): RequestResult<T> = RequestResult.Success(this)

fun <T, R> Observable<RequestResult<T>>.mapResult(
    success: (T) -> R,
    error: (RequestResult.Error) -> R
): Observable<R> = map {
    // The when is exhaustive over the two RequestResult cases, so every item maps to exactly one
    // callback.
    when (it) {
        is RequestResult.Success -> success(it.data)
        is RequestResult.Error -> error(it)
    }
}

fun <T, R> Observable<RequestResult<T>>.flatMapResult(
    onSuccess: (T) -> Observable<R>,
    onFailure: (RequestResult.Error) -> Observable<R>
): Observable<R> = flatMap {
    // Unlike mapResult, each branch returns a stream, so an error can still lead to further
    // requests or to several values.
    when (it) {
        is RequestResult.Success -> onSuccess(it.data)
        is RequestResult.Error -> onFailure(it)
    }
}

/**
 * A 401 means the session token is no longer valid and a 406 that the API version in the Accept
 * header is no longer served: both are told to the whole app through the EventBus as well
 * (InvalidTokenEvent, InvalidApiVersionEvent).
 */
private fun httpErrorResult(
    code: Int,
    errorBody: String?,
    errorMapper: (String) -> List<IServerError>
): RequestResult.Error {
    // An empty or blank body skips the mapper and yields an empty list.
    val errors = try {
        if (errorBody.isNullOrBlank()) emptyList() else errorMapper(errorBody)
    } catch (e: Exception) {
        // A body that is no JSON error list (an HTML error page, say) carries no server errors.
        emptyList()
    }
    val event = when (code) {
        HttpResponseCode.UNAUTHORIZED.code -> InvalidTokenEvent()
        // The 406 message prefers the first server error's detail and falls back to the raw body,
        // or to an empty string when there was none.
        HttpResponseCode.NOT_ACCEPTABLE.code -> InvalidApiVersionEvent(errors.firstOrNull()?.detail ?: errorBody.orEmpty())
        else -> null
    }
    // Posted on the main thread, where the screens that listen for these events run.
    event?.let { AndroidSchedulers.mainThread().scheduleDirect { EventBus.getDefault().post(it) } }
    // A 400 gets its own case, carrying the parsed errors; every other code, 401 and 406 included,
    // becomes HttpCodeError with its code.
    return if (code == HttpResponseCode.BAD_REQUEST.code) {
        RequestResult.Error.HttpCode400(errors)
    } else {
        RequestResult.Error.HttpCodeError(code, errors)
    }
}
