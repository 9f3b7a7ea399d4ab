/*
 * Drives a calling SDK client from disconnected through connected to logged in, and reports the
 * outcome as LoginEvents on a relay. At login it chooses a stored access token, a refresh token,
 * or a one-time key that AuthInteractor exchanges for a token. The client answers through the two
 * listeners registered in init. Several of those callbacks call loginWithToken again, so the flow
 * moves one step per callback until it succeeds or fails. UserManager holds the auth tokens and
 * the push token: callbacks write them and loginWithToken reads them.
 */
package ru.welratec.magerya.call.data.managers

import android.util.Log
import com.jakewharton.rxrelay2.PublishRelay
import com.melbevex.sdk.client.AuthParams
import com.melbevex.sdk.client.ClientState
import com.melbevex.sdk.client.IClient
import com.melbevex.sdk.client.IClientLoginListener
import com.melbevex.sdk.client.IClientSessionListener
import com.melbevex.sdk.client.IPushTokenCompletionHandler
import com.melbevex.sdk.client.LoginError
import com.melbevex.sdk.client.Node
import com.melbevex.sdk.client.PushTokenError
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.MelbevexAuthModel

class VoxClientManager(
    private val client: IClient,
    private val userManager: UserManager,
    private val authInteractor: AuthInteractor,
    private val melbevexUsernamePostfix: String
) {

    companion object {
        private const val TAG = "VoxClientManager"
    }

    sealed class LoginEvents {
        object LoginSuccess : LoginEvents()
        data class LoginFailed(val reason: LoginError) : LoginEvents()
        object ConnectionClosed : LoginEvents()
        object ConnectionFailed : LoginEvents()
    }

    /**
     * A PublishRelay does not replay, so a subscriber that arrives late misses earlier events.
     * Calling loginWithToken while LOGGED_IN emits LoginSuccess again without contacting the
     * client.
     */
    private val loginRelay = PublishRelay.create<LoginEvents>()

    val loginEvents: Observable<LoginEvents> get() = loginRelay

    /**
     * Starts already disposed, so the first dispose in onOneTimeKeyGenerated does nothing.
     */
    private var oneTimeTokenDisposable = Disposables.disposed()

    /**
     * Acts on the current client state. CONNECTED picks a credential, and DISCONNECTED only
     * connects, with login resuming in onConnectionEstablished. Any other state does nothing and
     * emits no event.
     */
    fun loginWithToken() {
        when (client.clientState) {
            ClientState.LOGGED_IN -> {
                sendLoginEvent(LoginEvents.LoginSuccess)
            }
            ClientState.CONNECTED -> {
                val authData = userManager.getMelbevexAuth()
                // Without a profile user name the method returns silently, and subscribers get no
                // event.
                val melbevexLogin = userManager.getProfile()?.melbevex?.userName
                    ?: return

                // With no stored tokens, a one-time key is requested; it completes in
                // onOneTimeKeyGenerated.
                if (authData == null) {
                    requestOneTimeKey()
                    return
                }
                // Tries the access token first, then the refresh token, then a one-time key. For
                // example, if the access token has expired but the refresh token has not,
                // refreshToken is called. onRefreshTokenSuccess then saves the new params and
                // calls this method again to log in with the fresh access token.
                if (!authData.isLoginAccessTokenExpired()) {
                    client.loginWithAccessToken(
                        melbevexLogin + melbevexUsernamePostfix,
                        authData.loginAccessToken
                    )
                } else if (!authData.isLoginRefreshTokenExpired()) {
                    client.refreshToken(
                        melbevexLogin + melbevexUsernamePostfix,
                        authData.loginRefreshToken
                    )
                } else {
                    client.requestOneTimeKey(
                        melbevexLogin + melbevexUsernamePostfix
                    )
                }
            }
            ClientState.DISCONNECTED -> tryToConnectToClient()
            else -> {}
        }
    }

    /**
     * When the client is disconnected this only connects. The connection callback then runs
     * loginWithToken rather than this method, so valid stored tokens are used ahead of a one-time
     * key.
     */
    fun requestOneTimeKey() {
        if (client.clientState == ClientState.DISCONNECTED) {
            tryToConnectToClient()
            return
        }
        val melbevexLogin = userManager.getProfile()?.melbevex?.userName
            ?: return
        client.requestOneTimeKey(
            melbevexLogin + melbevexUsernamePostfix
        )
    }

    /**
     * An IllegalStateException from connect is only logged, so no ConnectionFailed event is sent
     * for it.
     */
    private fun tryToConnectToClient() {
        try {
            client.connect(Node.NODE_4)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            Log.e(TAG, "exception on connect: $e")
        }
    }

    /**
     * Push unregistering and token removal run before the state check, so they happen even when
     * the client is not logged in. A client that is CONNECTED but not logged in is left connected.
     */
    fun logout() {
        enablePushNotifications(false)
        removeAuthDetails()
        if (client.clientState != ClientState.LOGGED_IN) {
            return
        }
        client.disconnect()
    }

    /**
     * loginWithToken only starts an asynchronous login, so the message reaches the client straight
     * away, before any login has finished.
     */
    fun processPushNotification(message:  Map<String, String>) {
        loginWithToken()
        client.handlePushNotification(message)
    }

    private fun enablePushNotifications(enable: Boolean) {
        val token = userManager.getPushToken()
        // With a blank push token neither registration nor unregistration is attempted.
        if (token.isBlank()) {
            return
        }
        if (enable) {
            client.registerForPushNotifications(
                token,
                object : IPushTokenCompletionHandler {
                    override fun onSuccess() {
                        Log.i(TAG, "Push notifications registered")
                    }

                    override fun onFailure(error: PushTokenError) {
                        Log.w(TAG, "Push notifications registration failed: ${error.name}")
                    }
                }
            )
        } else {
            client.unregisterFromPushNotifications(
                token,
                object : IPushTokenCompletionHandler {
                    override fun onSuccess() {
                        Log.i(TAG, "Push notifications unregistered")
                    }

                    override fun onFailure(error: PushTokenError) {
                        Log.w(TAG, "Push notifications unregister failed: ${error.name}")
                    }
                }
            )
        }
    }

    private val mClientLoginListener: IClientLoginListener = object : IClientLoginListener {

        override fun onLoginSuccessful(displayName: String, authParams: AuthParams?) {
            // When authParams is null, whatever tokens are already stored are kept unchanged.
            authParams?.let { saveAuthDetails(it) }
            enablePushNotifications(true)
            sendLoginEvent(LoginEvents.LoginSuccess)
        }

        override fun onLoginFailed(reason: LoginError) {
            Log.w(TAG, "onLoginFailed: $reason")
            // On TOKEN_EXPIRED the stored tokens are removed and login is retried, following
            // whatever path loginWithToken picks from what UserManager then returns. Every other
            // error is reported as LoginFailed without a retry.
            if (reason == LoginError.TOKEN_EXPIRED) {
                removeAuthDetails()
                loginWithToken()
            } else {
                sendLoginEvent(LoginEvents.LoginFailed(reason))
            }
        }

        override fun onOneTimeKeyGenerated(key: String) {
            // Disposing the previous request means only the most recent key's token response can
            // trigger loginWithOneTimeKey.
            oneTimeTokenDisposable.dispose()
            oneTimeTokenDisposable = authInteractor
                .getOneTimeToken(key)
                .subscribe { response ->
                    when (response) {
                        is RequestResult.Success -> {
                            val token = response.data.token

                            val melbevexLogin = userManager.getProfile()?.melbevex?.userName

                            client.loginWithOneTimeKey(
                                melbevexLogin + melbevexUsernamePostfix,
                                token,
                            )
                        }
                        is RequestResult.Error -> {
                            // A failed token request is only logged, and subscribers get no event.
                            Log.e(TAG, response.toString())
                        }
                    }
                }
        }

        override fun onRefreshTokenFailed(reason: LoginError) {
            Log.w(TAG, "onRefreshTokenFailed: $reason")
            // Handled the same way as onLoginFailed: an expired token is cleared and login
            // retried, while other errors are emitted.
            if (reason == LoginError.TOKEN_EXPIRED) {
                removeAuthDetails()
                loginWithToken()
            } else {
                sendLoginEvent(LoginEvents.LoginFailed(reason))
            }
        }

        override fun onRefreshTokenSuccess(authParams: AuthParams) {
            saveAuthDetails(authParams)
            loginWithToken()
        }

    }

    private val mClientSessionListener: IClientSessionListener = object : IClientSessionListener {
        override fun onConnectionEstablished() {
            loginWithToken()
        }

        override fun onConnectionFailed(error: String) {
            // The error text is not passed along; subscribers only learn that the connection
            // failed.
            sendLoginEvent(LoginEvents.ConnectionFailed)
        }

        override fun onConnectionClosed() {
            sendLoginEvent(LoginEvents.ConnectionClosed)
        }
    }

    init {
        client.apply {
            setClientLoginListener(mClientLoginListener)
            setClientSessionListener(mClientSessionListener)
        }
        with(userManager) {
            // Only true emissions are passed on, and only while a non-blank token is stored. map
            // is used just for its registration side effect. The subscription is not kept, so it
            // lasts as long as the observable does.
            pushTokenChangedObservable
                .filter { it && !getPushToken().isBlank() }
                .map { enablePushNotifications(true) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
        }
    }

    private fun saveAuthDetails(authParams: AuthParams) {
        // refreshTime is wall-clock milliseconds, and the expiry values are stored exactly as the
        // client returns them.
        userManager.setMelbevexAuth(MelbevexAuthModel(
            refreshTime = System.currentTimeMillis(),
            loginAccessToken = authParams.accessToken,
            loginAccessExpire = authParams.accessTokenTimeExpired,
            loginRefreshToken = authParams.refreshToken,
            loginRefreshExpire = authParams.refreshTokenTimeExpired
        ))
    }

    private fun removeAuthDetails() {
        // Used both on logout and when a token has expired.
        userManager.removeTokens()
    }

    private fun sendLoginEvent(event: LoginEvents) {
        loginRelay.accept(event)
    }

    fun disconnect() {
        // Unlike logout, this leaves stored tokens and push registration in place, so a later
        // loginWithToken can reuse them.
        client.disconnect()
    }
}
