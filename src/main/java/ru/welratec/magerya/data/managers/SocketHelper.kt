/*
 * Keeps one WebSocket chat connection tied to a lifecycle owner and to the user's auth token.
 * onCreate subscribes to token changes, starts a heartbeat and opens the socket; onDestroy
 * disposes those subscriptions and closes it. On each open the client sends an auth request, and
 * incoming text is parsed by SocketUtils and passed to SocketInfoManager. Opens and closes run on
 * io threads through one synchronized method, and a send tried while the socket is closed requests
 * a reopen instead.
 */
package ru.welratec.magerya.data.managers

import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLParameters

import org.java_websocket.client.WebSocketClient
import org.java_websocket.enums.ReadyState
import org.java_websocket.handshake.ServerHandshake

import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.server.request.ChatAuthReq
import ru.welratec.magerya.common.server.request.HeartbeatReq
import ru.welratec.magerya.common.server.request.SocketMsgReq
import ru.welratec.magerya.common.server.request.SocketMsgTextReq
import ru.welratec.magerya.util.NetworkUtils
import ru.welratec.magerya.util.SocketUtils

class SocketHelper(
    userManager: UserManager,
    private val socketInfoManager: SocketInfoManager,
    private val socketUtils: SocketUtils,
    private val baseUrl: String
) : DefaultLifecycleObserver {

    private val serverURI = URI(baseUrl)
    /**
     * True only between onCreate and onDestroy; tokenCheck reads it from io threads, so a new
     * token reopens the socket only while the owner is alive.
     */
    private val isInCreateLifeScope = AtomicBoolean(false)
    /**
     * Holds pending writes; clear() empties it without disposing it, so a later onCreate can add
     * to it again.
     */
    private val writeRequestsDisposable = CompositeDisposable()
    private val socketClient = object : WebSocketClient(serverURI) {
        override fun onOpen(handshakedata: ServerHandshake) {
            Log.d(TAG, "WebSocketClient onOpen: $uri ${handshakedata.httpStatusMessage}")
            // Sent on every open, reopens included, with the token tokenCheck stored last.
            sendAuthMessage(token)
        }

        override fun onMessage(message: String) {
            socketUtils.parseSocketMessage(message)?.let(socketInfoManager::processIncomingMsg)
        }

        override fun onClose(code: Int, reason: String, remote: Boolean) {
            Log.d(
                TAG,
                "WebSocketClient onClose: uri = $uri, code = $code, reason = $reason, remote = $remote"
            )
        }

        override fun onError(ex: Exception) {
            Log.e(TAG, "WebSocketClient onError:", ex)
        }

        override fun onSetSSLParameters(sslParameters: SSLParameters?) {
            // Endpoint identification is only available on API 24 and above
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                super.onSetSSLParameters(sslParameters)
            }
        }
    }

    init {
        // The Origin header always uses an http scheme, whatever scheme the server URI has.
        socketClient.addHeader("Origin", "http://${socketClient.getURI().host}")
        // On API 25 and below, use a TLS context built from the app's trust manager factory
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
            val factory = NetworkUtils.trustManagerFactory
            val sslcontext = SSLContext.getInstance("TLS")
            sslcontext.init(null, factory.trustManagers, null)
            socketClient.setSocketFactory(sslcontext.socketFactory)
        }
    }

    /**
     * Initialized after the first init block, so that block must not read these.
     */
    private var token = userManager.token
    private val tokenObservable = userManager.tokenObservable

    /**
     * Starting as already disposed lets the create methods call dispose() before resubscribing
     * without a null check.
     */
    private var tokenChangeDisposable: Disposable = Disposables.disposed()
    private var heartbeatDisposable: Disposable = Disposables.disposed()

    override fun onCreate(owner: LifecycleOwner) {
        Log.d(TAG, "onCreate")
        isInCreateLifeScope.set(true)
        createTokenChangeSubscription()
        createHeartbeatSubscription()
        // The open runs on an io thread, so onCreate returns before the connection exists.
        operateWithSocket(close = false, open = true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(TAG, "onDestroy")
        isInCreateLifeScope.set(false)
        // With the flag already false and the subscriptions disposed here, no later heartbeat or
        // token event reopens the socket.
        clear()
        operateWithSocket(close = true, open = false)
    }

    fun sendTextMessage(message: String) {
        sendSocketMessage(message = SocketMsgReq(type = "add_message", message = SocketMsgTextReq(message)))
    }

    private fun sendAuthMessage(authToken: String) {
        sendSocketMessage(message = ChatAuthReq(token = authToken))
    }

    private fun sendHeartbeatMessage() {
        sendSocketMessage(message = HeartbeatReq())
    }

    private fun sendSocketMessage(message: Any) {
        // The message is dropped, not queued; rerunning tokenCheck with the stored token asks for
        // a reopen if the owner is created and the token is non-blank.
        if (!socketClient.isOpen) {
            Log.w(TAG, "sendSocketMessage: socket is not opened")
            tokenCheck(token)
            return
        }
        val s = socketUtils.encodeObjectToMsg(message)
        // The auth request is masked so the token never reaches the log.
        Log.d(TAG, "sendSocketMessage: message = ${if (message is ChatAuthReq) "<auth request>" else s}")
        // The write runs on an io thread and a failure is only logged, so callers never see it.
        Observable.fromCallable {
            runCatching {
                socketClient.send(s)
            }.onFailure {
                Log.e(TAG, "sendSocketMessage: write error", it)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe().addTo(writeRequestsDisposable)
    }

    private fun createTokenChangeSubscription() {
        tokenChangeDisposable.dispose()
        tokenChangeDisposable = tokenObservable
            .subscribeOn(Schedulers.io())
            .subscribe(tokenCheck, { error: Throwable ->
                Log.e(TAG, "tokenObservable error", error)
            })
    }

    /**
     * Stores each token it gets, then acts on it: a blank token closes the socket in any lifecycle
     * state, while a non-blank one opens it only between onCreate and onDestroy; otherwise it is
     * just kept for the next onOpen.
     */
    private val tokenCheck: (String) -> Unit = { newToken ->
        Log.d(TAG, "tokenCheck: (${if (newToken.isBlank()) "blank" else "present"})")
        token = newToken
        when {
            newToken.isBlank() -> operateWithSocket(close = true, open = false)
            isInCreateLifeScope.get() -> operateWithSocket(close = false, open = true)
        }
    }

    /**
     * Must stay below the tokenCheck property, since Kotlin runs initializers in order and the
     * lambda would still be null above it. Here the flag is false, so only a blank token has an
     * effect: a close on a socket that is not open.
     */
    init {
        tokenCheck(token)
    }

    private fun createHeartbeatSubscription() {
        heartbeatDisposable.dispose()
        // Fires at once, then every 10 seconds; while the socket is closed each tick takes the
        // not-open branch of sendSocketMessage, so the heartbeat also retries the connection.
        heartbeatDisposable = Observable
            .interval(0, 10, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { sendHeartbeatMessage() }
    }

    private fun operateWithSocket(close: Boolean = false, open: Boolean = false) {
        // Keeps blocking connect and close calls off the caller's thread, such as the one
        // delivering lifecycle callbacks.
        Observable.fromCallable { toggleSocketState(close, open) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Runs opens and closes from different io threads one at a time; with both flags set, the
     * close happens before the open.
     */
    @Synchronized
    private fun toggleSocketState(close: Boolean, open: Boolean) {
        if (close) {
            closeSocketIfCan()
        }
        if (open) {
            openSocketIfCan()
        }
    }

    private fun openSocketIfCan() {
        val socketState = socketClient.readyState
        requireNotNull(socketState) { "Socket state must not be null" }
        Log.d(TAG, "openSocketIfCan: Socket state = $socketState")
        runCatching {
            // Java-WebSocket lets a client call connect only once, so a closed socket is reopened
            // with reconnectBlocking; CLOSING and OPEN leave the socket as it is.
            when (socketState) {
                ReadyState.NOT_YET_CONNECTED -> socketClient.connectBlocking()
                ReadyState.CLOSED -> socketClient.reconnectBlocking()
                ReadyState.CLOSING -> Log.w(TAG, "openSocketIfCan: cannot open socket; it's in closing state")
                ReadyState.OPEN -> Log.d(TAG, "openSocketIfCan: socket already opened")
            }
        }.onFailure {
            Log.e(TAG, "openSocketIfCan: opening error", it)
        }
    }

    private fun closeSocketIfCan() {
        runCatching {
            // Only an open socket is closed; any other state is left alone.
            if (socketClient.isOpen) socketClient.closeBlocking()
        }.onFailure {
            Log.e(TAG, "closeSocketIfCan: closing error", it)
        }
    }

    private fun clear() {
        heartbeatDisposable.dispose()
        tokenChangeDisposable.dispose()
        writeRequestsDisposable.clear()
    }

    companion object {
        private const val TAG = "SocketHelper"
    }
}
