/*
 * Lists the status codes the app distinguishes, each with its numeric value.
 */
package ru.mellevia.core.server.base

/** The HTTP status codes a response is told apart by. */
enum class HttpResponseCode(val code: Int) {
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    NOT_ACCEPTABLE(406),
    CONFLICT(409),
    INTERNAL_SERVER_ERROR(500);

    companion object {
        /**
         * A code not listed, such as 502, gives null.
         */
        fun of(code: Int): HttpResponseCode? = values().firstOrNull { it.code == code }
    }
}
