/*
 * Checks retrofitResponseToResult on an Rx Observable. An HttpException has to turn into an error
 * result carrying the errors that a mapper pulls from the response body, and an emitted value has
 * to turn into a success. The test supplies its own regex mapper over a JSON body and builds
 * HttpExceptions from Retrofit error responses, then reads the one emitted result with
 * blockingSingle.
 */
package ru.mellevia.core.ext

import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import ru.mellevia.core.server.base.IServerError
import ru.mellevia.core.server.base.RequestResult

class RetrofitResponseToResultTest {

    /**
     * A minimal IServerError that only holds the two fields the assertions compare.
     */
    private class FieldError(override val code: String, override val detail: String) : IServerError

    /** Reads `{"error_code": "<code>", "errors": {"<field>": "<message>"}}`, the way the app's error mapper does. */
    private val errorMapper: (String) -> List<IServerError> = { body ->
        val code = Regex("\"error_code\":\\s*\"([^\"]*)\"").find(body)!!.groupValues[1]
        Regex("\"(\\w+)\":\\s*\"([^\"]*)\"").findAll(body.substringAfter("\"errors\""))
            .map { FieldError(code, it.groupValues[2]) }
            .toList()
    }

    /**
     * Response.error requires a status of 400 or more, which both uses meet; the body is marked as
     * JSON.
     */
    private fun httpError(code: Int, body: String) = HttpException(
        Response.error<String>(code, body.toResponseBody("application/json".toMediaType()))
    )

    @Test
    fun httpErrorBecomesErrorResultWithTheErrorsOfItsBody() {
        val body = """{"error_code": "invalid", "errors": {"phone": "The patient is blocked"}}"""

        // Trace: the mapper takes error_code "invalid", then finds "phone": "The patient is
        // blocked" after "errors" and keeps only the message, so one error pairs "invalid" with
        // that text.
        val badRequest = Observable.error<String>(httpError(400, body))
            .retrofitResponseToResult(errorMapper)
            .blockingSingle()
        // Status 400 gets its own result type, and this check tells it apart from the general
        // case.
        assertTrue(badRequest is RequestResult.Error.HttpCode400)
        val errors = (badRequest as RequestResult.Error).errorList
        assertEquals(listOf("invalid" to "The patient is blocked"), errors.map { it.code to it.detail })

        // The same body with 404 has to give the general HttpCodeError holding the status and the
        // same mapped errors.
        val notFound = Observable.error<String>(httpError(404, body))
            .retrofitResponseToResult(errorMapper)
            .blockingSingle() as RequestResult.Error.HttpCodeError
        assertEquals(404, notFound.code)
        assertEquals(listOf("The patient is blocked"), notFound.errorList.map { it.detail })
    }

    @Test
    fun valueBecomesSuccessResult() {
        // Observable.just emits once and completes, so blockingSingle receives exactly the one
        // mapped result.
        val result = Observable.just("token")
            .retrofitResponseToResult(errorMapper)
            .blockingSingle()
        assertEquals(RequestResult.Success("token"), result)
    }
}
