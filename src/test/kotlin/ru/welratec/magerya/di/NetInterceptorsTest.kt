/*
 * Sends real Retrofit calls through the server container to a MockWebServer and reads back the
 * headers the interceptors added. The stored token from UserManager goes out as "Token …" next to
 * a versioned Accept header. An empty token sends no Authorization header at all. Requests marked
 * to skip auth, and requests that pass their own token, keep the stored token out.
 */
package ru.welratec.magerya.di

import android.app.Application
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.request.PhoneReq

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetInterceptorsTest {

    private val server = MockWebServer()
    private lateinit var di: DI

    @Before
    fun start() {
        // Started before the container is built, which then gets this server for its API.
        server.start()
        di = serverContainer(server)
    }

    @After
    fun stop() {
        server.shutdown()
        System.clearProperty("magerya.api.url")
    }

    /**
     * Responses are served in the order they are queued, one per request.
     */
    private fun answer(body: String) = server.enqueue(MockResponse().setBody(body))

    @Test
    fun theStoredTokenAndTheApiVersionGoWithEveryRequest() {
        // Taken from the same container as the Api, so the interceptor reads this token.
        di.direct.instance<UserManager>().token = "abc123"
        answer("[]")

        di.direct.instance<Api>().getNews().blockingFirst()

        val request = server.takeRequest()
        assertEquals("/api/site/content/news", request.path)
        assertEquals("Token abc123", request.getHeader("Authorization"))
        // The API version travels in Accept on every request, with or without a token.
        assertEquals("application/json; version=1.5", request.getHeader("Accept"))
    }

    @Test
    fun noTokenMeansNoAuthorizationHeader() {
        // An empty token leaves Authorization out entirely rather than sending "Token " with
        // nothing after it.
        di.direct.instance<UserManager>().token = ""
        answer("[]")

        di.direct.instance<Api>().getNews().blockingFirst()

        val request = server.takeRequest()
        assertNull(request.getHeader("Authorization"))
        assertEquals("application/json; version=1.5", request.getHeader("Accept"))
    }

    @Test
    fun skipAuthRequestsAndExplicitTokensKeepTheStoredTokenOut() {
        di.direct.instance<UserManager>().token = "abc123"
        answer("""{"code": "1234", "delay": 60}""")
        // The empty 204 response answers the logout call.
        server.enqueue(MockResponse().setResponseCode(204))

        di.direct.instance<Api>().sendSmsCode(PhoneReq.create("+79990000000")).blockingFirst()
        di.direct.instance<Api>().logout("Token other").blockingFirst()

        val sendSms = server.takeRequest()
        assertNull(sendSms.getHeader("Authorization"))
        // The SMS request carries neither the stored token nor the Skip-Auth marker. The marker is
        // taken off before the request leaves.
        assertNull(sendSms.getHeader("Skip-Auth"))
        assertEquals("application/json; version=1.5", sendSms.getHeader("Accept"))
        // Requests come back in the order sent. The logout request keeps the token it was given,
        // not the stored "abc123".
        assertEquals("Token other", server.takeRequest().getHeader("Authorization"))
    }
}
