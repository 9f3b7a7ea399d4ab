/*
 * Models a request's outcome as one success case or a closed family of errors that
 * BaseFeature.processError branches on.
 */
package ru.mellevia.core.server.base

/** The outcome of a server request: its body, or the error it ended with. */
sealed class RequestResult<out T> {

    data class Success<T>(val data: T) : RequestResult<T>()

    /**
     * Extends RequestResult<Nothing>, so with out T any Error fits a RequestResult of any body
     * type.
     */
    sealed class Error : RequestResult<Nothing>() {
        /** The HTTP status (or null when no response came back). */
        abstract val httpCode: HttpResponseCode?

        /** The errors listed in the response body. */
        open val errorList: List<IServerError> = emptyList()

        class HttpCode400(override val errorList: List<IServerError>) : Error() {
            override val httpCode = HttpResponseCode.BAD_REQUEST
        }

        class HttpCodeError(val code: Int, override val errorList: List<IServerError>) : Error() {
            /**
             * Derived from the raw code: 409 gives CONFLICT, and 418 gives null while code still
             * holds 418.
             */
            override val httpCode = HttpResponseCode.of(code)
        }

        /** No answer: the connection failed or timed out. */
        class NetworkError(val cause: Throwable) : Error() {
            override val httpCode: HttpResponseCode? = null
        }

        /** An answer that could not be read. */
        class UnknownError(val cause: Throwable) : Error() {
            override val httpCode: HttpResponseCode? = null
        }
    }
}
