// Stand-in for the clinic's backend (outside the app): serves its REST API with okhttp's
// MockWebServer and its websockets (/ws/lk/, /ws/chat/{id}/) with Java-WebSocket, on loopback only.
package clinicserver

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.java_websocket.WebSocket
import org.java_websocket.framing.CloseFrame
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The backend's stand-in. start() gives the REST base URL (http://127.0.0.1:<port>/api/) and the
 * socket base (ws://127.0.0.1:<port2>/ws/); appProperties() the system properties that point the app at them.
 */
class ClinicServer(private val seed: File = defaultSeed()) {

    data class Urls(val api: String, val socket: String)

    private val http = MockWebServer()
    private lateinit var clinic: Clinic
    private lateinit var sockets: Sockets
    lateinit var urls: Urls
        private set

    fun start(httpPort: Int = 0, socketPort: Int = 0): Urls {
        http.start(InetAddress.getByName("127.0.0.1"), httpPort)
        val site = "http://127.0.0.1:${http.port}"
        @Suppress("UNCHECKED_CAST")
        clinic = Clinic(parseJson(seed.readText()) as Row, site)
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = response(request)
        }
        sockets = Sockets(socketPort, clinic)
        sockets.isReuseAddr = true
        sockets.start()
        check(sockets.started.await(10, TimeUnit.SECONDS)) { "the socket server did not start" }
        clinic.toAccount = { id, message -> sockets.send(message) { it.chatId == null && it.account == id } }
        clinic.toRoom = { id, message -> sockets.send(message) { it.chatId == id && it.account != null } }
        urls = Urls("$site/api/", "ws://127.0.0.1:${sockets.port}/ws/")
        return urls
    }

    fun stop() {
        sockets.stop(1000)
        http.shutdown()
    }

    /** The system properties the app reads its backend's addresses from. */
    fun appProperties(): Map<String, String> = mapOf(
        "magerya.api.url" to urls.api,
        "magerya.socket.lk.url" to urls.socket + "lk/",
        "magerya.socket.chat.url" to urls.socket + "chat/%s/"
    )

    // What a test may do that only the clinic's side can: read the SMS, read a patient's stored passport, open a session, take a card
    // payment, write as the doctor, delete a message.
    fun smsCode(phone: String): String? = synchronized(clinic) { clinic.smsCode(phone) }
    fun passport(phone: String): Map<String, Any?>? = synchronized(clinic) { clinic.passport(phone) }
    fun issueToken(phone: String): String = synchronized(clinic) { clinic.issueToken(phone) }
    fun markPaid(paymentId: Long) = synchronized(clinic) { clinic.markPaid(paymentId) }
    fun doctorWrites(chatId: Long, text: String): Long = synchronized(clinic) { clinic.doctorWrites(chatId, text) }
    fun deleteMessage(messageId: Long) = synchronized(clinic) { clinic.deleteMessage(messageId) }
    /** Whether a socket listens to the chat [chatId] (its auth message taken): texts sent on it then count. */
    fun chatListened(chatId: Long): Boolean = sockets.listens(chatId)
    fun endSession(token: String) = synchronized(clinic) { clinic.endSession(token) }
    fun pushTokens(phone: String): List<String> = synchronized(clinic) { clinic.pushTokens(phone) }
    fun retireApiVersion(version: String?) { clinic.retiredApiVersion = version }

    private fun response(request: RecordedRequest): MockResponse {
        val reply = try {
            synchronized(clinic) { clinic.handle(request) }
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, mapOf("error_code" to "server_error", "errors" to mapOf("detail" to listOf(e.toString()))))
        }
        val response = MockResponse().setResponseCode(reply.code)
        when {
            reply.bytes != null -> response.setHeader("Content-Type", reply.type).setBody(Buffer().write(reply.bytes))
            reply.json != null -> response.setHeader("Content-Type", reply.type).setBody(toJson(reply.json))
        }
        return response
    }

    /** The LK socket and the chat sockets: a connection listens once its auth message names a valid token. */
    private class Sockets(port: Int, private val clinic: Clinic) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {
        val started = CountDownLatch(1)

        class Listener(val chatId: Long?) {
            @Volatile var account: Long? = null
        }

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            val path = handshake.resourceDescriptor.substringBefore('?')
            val chatId = Regex("^/ws/chat/(\\d+)/?$").find(path)?.groupValues?.get(1)?.toLong()
            if (chatId == null && !Regex("^/ws/lk/?$").matches(path)) {
                conn.close(CloseFrame.POLICY_VALIDATION, "no such socket: $path")
                return
            }
            conn.setAttachment(Listener(chatId))
        }

        override fun onMessage(conn: WebSocket, message: String) {
            val listener = conn.getAttachment<Listener>() ?: return
            val msg = runCatching { parseJson(message) as? Row }.getOrNull() ?: return
            synchronized(clinic) {
                when (msg.str("type")) {
                    "auth" -> {
                        listener.account = clinic.socketAccount(msg.str("token"), listener.chatId)
                        if (listener.account == null) conn.close(CloseFrame.POLICY_VALIDATION, "invalid token")
                    }
                    "add_message" -> {
                        val account = listener.account
                        val text = msg.row("message")?.str("text")
                        if (account != null && listener.chatId != null && !text.isNullOrBlank()) {
                            runCatching { clinic.socketMessage(account, listener.chatId, text) }
                        }
                    }
                    // "heartbeat" keeps the connection open; nothing to answer
                }
            }
        }

        fun listens(chatId: Long) = connections.any { it.getAttachment<Listener>()?.let { l -> l.chatId == chatId && l.account != null } == true }

        fun send(message: Map<String, Any?>, to: (Listener) -> Boolean) {
            val text = toJson(message)
            connections.filter { it.getAttachment<Listener>()?.let(to) == true }.forEach { runCatching { it.send(text) } }
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {}

        override fun onError(conn: WebSocket?, ex: Exception) {
            if (conn == null) ex.printStackTrace()
        }

        override fun onStart() = started.countDown()
    }

    companion object {
        /** stubs/server/seed.json, from the project directory or from the compiled classes' place in target/. */
        fun defaultSeed(): File = System.getProperty("clinic.seed")?.let(::File)
            ?: File("stubs/server/seed.json").takeIf { it.isFile }
            ?: File(ClinicServer::class.java.protectionDomain.codeSource.location.toURI()).resolve("../../stubs/server/seed.json")

        /** Runs the stand-in on its own; -Dclinic.port and -Dclinic.socket.port fix the ports (default: free ones). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ClinicServer()
            val urls = server.start(Integer.getInteger("clinic.port", 0), Integer.getInteger("clinic.socket.port", 0))
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Clinic backend stand-in: REST ${urls.api}  sockets ${urls.socket}lk/ and ${urls.socket}chat/<id>/")
            println("Point the app at it with: " + server.appProperties().entries.joinToString(" ") { "-D${it.key}=${it.value}" })
            println("Patients: +79990000001 (with a ward), +79990000009 (blocked); other numbers sign up. SMS codes are printed here.")
            Thread.currentThread().join()
        }
    }
}
