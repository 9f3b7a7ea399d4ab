/*
 * Runs the interactors from the common modules against a MockWebServer and checks how each call's
 * JSON and failures come back as RequestResult values. Each test queues its answers in order and
 * takes the interactor from a container that serverContainer builds around the server. It then
 * reads the results with blockingFirst. Every test gets a new server, and the API URL property is
 * cleared afterwards.
 */
package ru.welratec.magerya.common.data.interactors

import android.app.Application
import android.net.Uri
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mellevia.core.server.base.RequestResult
import java.io.File
import ru.welratec.magerya.common.data.models.classes.DocumentModel
import ru.welratec.magerya.common.data.models.classes.NewsModel
import ru.welratec.magerya.common.data.models.classes.SmsCodeModel
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisStatsModel
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes
import ru.welratec.magerya.di.serverContainer

/** The interactors the common modules bind, against a server that answers as the backend does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InteractorsServerTest {

    /**
     * JUnit makes a new test instance for each test, so each test has its own server with its own
     * queue and request record.
     */
    private val server = MockWebServer()
    private lateinit var di: DI

    @Before
    fun start() {
        server.start()
        // The container is built around the running server.
        di = serverContainer(server)
    }

    @After
    fun stop() {
        server.shutdown()
        // Cleared so that this test's API address does not reach later tests.
        System.clearProperty("magerya.api.url")
    }

    /**
     * MockWebServer serves queued answers in order, one per request.
     */
    private fun answer(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @Test
    fun newsAreMappedAndAServerFailureBecomesAnErrorResult() {
        // The one news object maps field by field into NewsModel, and the null image stays null.
        answer(200, """[{"id": 7, "name": "Open day", "image": null, "created": "2024-05-01", "short_description": "Come in"}]""")
        // Here the errors object holds a list under detail; the single message in that list comes
        // back paired with error_code.
        answer(500, """{"errors": {"detail": ["Try later"]}, "error_code": "server"}""")
        val news = di.direct.instance<NewsInteractor>()

        assertEquals(
            RequestResult.Success(listOf(NewsModel(7, "Open day", null, "2024-05-01", "Come in"))),
            news.getNews().blockingFirst()
        )
        // The second call takes the queued 500.
        val failure = news.getNews().blockingFirst() as RequestResult.Error.HttpCodeError
        assertEquals(500, failure.code)
        assertEquals(listOf("server" to "Try later"), failure.errorList.map { it.code to it.detail })
    }

    @Test
    fun anSmsCodeIsSentAndARejectedPhoneComesBackAsA400WithItsErrors() {
        answer(200, """{"code": "1234", "delay": 60}""")
        answer(400, """{"errors": {"phone": "Unknown phone"}, "error_code": "not_found"}""")
        val auth = di.direct.instance<AuthInteractor>()

        // The first call takes the 200, and code and delay map to SmsCodeModel("1234", 60).
        assertEquals(RequestResult.Success(SmsCodeModel("1234", 60)), auth.sendSmsCode("+79990000000").blockingFirst())
        val rejected = auth.sendSmsCode("+79990000001").blockingFirst()
        // A 400 comes back as HttpCode400, not as the general HttpCodeError used for the other
        // statuses.
        assertTrue(rejected is RequestResult.Error.HttpCode400)
        assertEquals(listOf("not_found" to "Unknown phone"), (rejected as RequestResult.Error).errorList.map { it.code to it.detail })
        // takeRequest returns the first recorded request, the successful send.
        assertEquals("/api/lk-patient/auth/send-sms/", server.takeRequest().path)
    }

    @Test
    fun theDoctorsSummaryIsItsCountAndAMissingRouteIsA404() {
        // The route asks for cached answers up to a week stale: this one may not be stored.
        server.enqueue(MockResponse().setHeader("Cache-Control", "no-store").setBody("""{"count": 12, "next": null, "previous": null, "results": []}"""))
        // A 404 with an empty body gives an error with no mapped errors.
        answer(404, "")
        val appointments = di.direct.instance<AppointmentsInteractor>()

        // Only the count is kept from the page; the results and links are dropped.
        assertEquals(RequestResult.Success(12), appointments.getDoctorsSummary().blockingFirst())
        val missing = appointments.getDoctorsSummary().blockingFirst() as RequestResult.Error.HttpCodeError
        assertEquals(404, missing.code)
        assertTrue(missing.errorList.isEmpty())
        // The first request asked for page 1 at the interactor's page size.
        assertEquals("/api/site/doctors/mobile_summary/?page=1&page_size=${AppointmentsInteractor.DOCTOR_PAGE_SIZE}", server.takeRequest().path)
    }

    @Test
    fun analysisStatsAreReadAndAServerThatNeverAnswersIsANetworkErrorAfterTheRetries() {
        answer(200, """{"assigned": 3, "submitted": 1}""")
        // All three dropped connections are used up before the NetworkError arrives, so with the
        // first successful call the server counts four requests.
        repeat(3) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        val analysis = di.direct.instance<AnalysisInteractor>()

        assertEquals(RequestResult.Success(AnalysisStatsModel(3, 1)), analysis.getAnalysisStats().blockingFirst())
        assertTrue(analysis.getAnalysisStats().blockingFirst() is RequestResult.Error.NetworkError)
        assertEquals(4, server.requestCount)
    }

    @Test
    fun chatMessagesComeWithTheirFilesAndAForbiddenRoomIsA403() {
        answer(200, """[{"author": 4, "chat_room_id": 11, "id": 90, "sending_time": "2024-05-03T10:15:00Z", "text": null,
            "documents": [{"document": "/media/result.pdf", "verbose_filename": "result.pdf"}],
            "patient_questionnaire": {"id": 6, "doctor_branch": null, "status": "sent", "document": null}}]""")
        // Here detail is a plain string rather than a list, and it still maps to one pair.
        answer(403, """{"errors": {"detail": "Not your room"}, "error_code": "forbidden"}""")
        val chat = di.direct.instance<ChatInteractor>()

        val message = (chat.getChatMessages(11, null, null).blockingFirst() as RequestResult.Success).data.single()
        assertEquals(listOf(DocumentModel("/media/result.pdf", "result.pdf")), message.documents)
        // A null text comes back as an empty string.
        assertEquals("", message.text)
        // The server's "sent" status is read as QuestionnaireTypes.DRAFT.
        assertEquals(QuestionnaireTypes.DRAFT, message.questionnaire?.status)
        // A second call with a sending time takes the queued 403.
        val forbidden = chat.getChatMessages(11, "2024-05-03T10:15:00Z", null).blockingFirst() as RequestResult.Error.HttpCodeError
        assertEquals(403, forbidden.code)
        assertEquals(listOf("forbidden" to "Not your room"), forbidden.errorList.map { it.code to it.detail })
    }

    @Test
    fun aFileTheServerFailsToTakeEndsTheMessageInAnErrorAndTheMessageIsNotPushed() {
        // The 201 creates message 91, and the 500 then refuses its file.
        answer(201, """{"author": 4, "chat_room_id": 11, "id": 91, "sending_time": "2024-05-03T10:20:00Z", "text": "See attached", "documents": []}""")
        answer(500, """{"errors": {"detail": ["Storage is full"]}, "error_code": "server"}""")
        // This answer is there only so that a push after the failed upload would have something to
        // take; the request count shows it stays unused.
        answer(200, "")
        // A small temporary file with a PDF header serves as the attachment and is deleted when
        // the JVM exits.
        val file = File.createTempFile("result", ".pdf").apply { writeText("%PDF-1.4"); deleteOnExit() }
        val chat = di.direct.instance<ChatInteractor>()

        // toList collects every status the upload emits until it ends; the last one is the
        // failure.
        val statuses = chat.createChatMsgWithFiles(11, "See attached", listOf(Uri.fromFile(file))).toList().blockingGet()
        val failure = statuses.last() as RequestResult.Error.HttpCodeError
        assertEquals(500, failure.code)
        assertEquals(listOf("server" to "Storage is full"), failure.errorList.map { it.code to it.detail })
        // The recorded requests are the message create and then the file upload under message 91,
        // with nothing after them.
        assertEquals("/api/lk-patient/chat/messages/", server.takeRequest().path)
        assertEquals("/api/lk-patient/chat/messages/91/doc/", server.takeRequest().path)
        assertEquals(2, server.requestCount)
    }
}
