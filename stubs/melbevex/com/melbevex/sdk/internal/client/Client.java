// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.internal.client;

import com.melbevex.sdk.client.AuthParams;
import com.melbevex.sdk.client.ClientState;
import com.melbevex.sdk.client.IClient;
import com.melbevex.sdk.client.IClientIncomingCallListener;
import com.melbevex.sdk.client.IClientLoginListener;
import com.melbevex.sdk.client.IClientSessionListener;
import com.melbevex.sdk.client.IPushTokenCompletionHandler;
import com.melbevex.sdk.client.LoginError;
import com.melbevex.sdk.client.Node;
import com.melbevex.sdk.client.PushTokenError;
import com.melbevex.sdk.internal.Logger;
import com.melbevex.sdk.internal.call.Call;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * The calls client, with the cloud's side kept in memory: connecting always succeeds, a one-time
 * key is issued on request and a login with any non-empty hash of it succeeds once, and the tokens
 * issued then are checked on later token logins and refreshes (tokens this client did not issue
 * count as expired). Every listener is called on the executor given at creation, in the order the
 * cloud would answer: connect -> connection established; one-time key request -> key generated;
 * login -> logged in or failed.
 *
 * A call comes from a push payload handed to handlePushNotification: the payload holds the key
 * "melbevex", whose value is a JSON object {"callId", "displayName", "userName", "video"} (all
 * optional). The call is raised to the incoming call listener once the client is logged in.
 */
public class Client implements IClient {
    private static final String PUSH_KEY = "melbevex";
    private static final long ACCESS_TOKEN_LIFETIME_SECONDS = 60 * 60;
    private static final long REFRESH_TOKEN_LIFETIME_SECONDS = 30 * 24 * 60 * 60;

    private static final class Grant {
        final String user;
        final long expiresAt;

        Grant(String user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }

        boolean isValidFor(String user) {
            return this.user.equals(user) && System.currentTimeMillis() < expiresAt;
        }
    }

    private final Executor mExecutor;
    private final SecureRandom mRandom = new SecureRandom();

    private volatile IClientLoginListener mLoginListener;
    private volatile IClientSessionListener mSessionListener;
    private volatile IClientIncomingCallListener mIncomingCallListener;

    private ClientState mState = ClientState.DISCONNECTED;
    private final Map<String, String> mOneTimeKeys = new HashMap<>();
    private final Map<String, Grant> mAccessTokens = new HashMap<>();
    private final Map<String, Grant> mRefreshTokens = new HashMap<>();
    private final Set<String> mPushTokens = new HashSet<>();
    private final List<JSONObject> mPendingPushes = new ArrayList<>();
    private final Map<String, Call> mCalls = new LinkedHashMap<>();

    public Client(Executor executor) {
        mExecutor = executor;
    }

    @Override
    public synchronized ClientState getClientState() {
        return mState;
    }

    @Override
    public void connect(Node node) {
        synchronized (this) {
            if (mState != ClientState.DISCONNECTED) {
                throw new IllegalStateException("connect: client is " + mState);
            }
            mState = ClientState.CONNECTING;
        }
        Logger.i("Client: connect to " + node);
        mExecutor.execute(() -> {
            synchronized (this) {
                if (mState != ClientState.CONNECTING) {
                    return;
                }
                mState = ClientState.CONNECTED;
            }
            IClientSessionListener listener = mSessionListener;
            if (listener != null) {
                listener.onConnectionEstablished();
            }
        });
    }

    @Override
    public void disconnect() {
        List<Call> calls;
        ClientState previous;
        synchronized (this) {
            previous = mState;
            mState = ClientState.DISCONNECTED;
            mOneTimeKeys.clear();
            calls = new ArrayList<>(mCalls.values());
            mCalls.clear();
        }
        Logger.i("Client: disconnect");
        for (Call call : calls) {
            call.end();
        }
        if (previous == ClientState.DISCONNECTED) {
            return;
        }
        mExecutor.execute(() -> {
            IClientSessionListener listener = mSessionListener;
            if (listener != null) {
                listener.onConnectionClosed();
            }
        });
    }

    @Override
    public void requestOneTimeKey(String user) {
        synchronized (this) {
            if (mState != ClientState.CONNECTED) {
                Logger.w("Client: requestOneTimeKey while " + mState);
                raiseLogin(listener -> listener.onLoginFailed(LoginError.INVALID_STATE));
                return;
            }
        }
        mExecutor.execute(() -> {
            String key;
            synchronized (this) {
                key = newSecret();
                mOneTimeKeys.put(user, key);
            }
            IClientLoginListener listener = mLoginListener;
            if (listener != null) {
                listener.onOneTimeKeyGenerated(key);
            }
        });
    }

    @Override
    public void loginWithOneTimeKey(String user, String hash) {
        if (!startLogin("loginWithOneTimeKey")) {
            return;
        }
        mExecutor.execute(() -> {
            AuthParams authParams = null;
            LoginError error = LoginError.INVALID_STATE;
            synchronized (this) {
                String key = mOneTimeKeys.remove(user);
                if (mState == ClientState.LOGGING_IN && key != null && hash != null && !hash.isEmpty()) {
                    authParams = issueTokens(user);
                    mState = ClientState.LOGGED_IN;
                } else if (mState == ClientState.LOGGING_IN) {
                    mState = ClientState.CONNECTED;
                    error = LoginError.INVALID_PASSWORD;
                }
            }
            finishLogin(user, authParams, authParams != null, error);
        });
    }

    @Override
    public void loginWithAccessToken(String user, String token) {
        if (!startLogin("loginWithAccessToken")) {
            return;
        }
        mExecutor.execute(() -> {
            boolean success = false;
            LoginError error = LoginError.INVALID_STATE;
            synchronized (this) {
                Grant grant = mAccessTokens.get(token);
                if (mState == ClientState.LOGGING_IN && grant != null && grant.isValidFor(user)) {
                    mState = ClientState.LOGGED_IN;
                    success = true;
                } else if (mState == ClientState.LOGGING_IN) {
                    mState = ClientState.CONNECTED;
                    error = LoginError.TOKEN_EXPIRED;
                }
            }
            // The tokens stay as they were, so no new ones are handed back.
            finishLogin(user, null, success, error);
        });
    }

    @Override
    public void refreshToken(String user, String refreshToken) {
        synchronized (this) {
            if (mState != ClientState.CONNECTED) {
                Logger.w("Client: refreshToken while " + mState);
                raiseLogin(listener -> listener.onRefreshTokenFailed(LoginError.INVALID_STATE));
                return;
            }
        }
        mExecutor.execute(() -> {
            AuthParams authParams = null;
            synchronized (this) {
                Grant grant = mRefreshTokens.get(refreshToken);
                if (grant != null && grant.isValidFor(user)) {
                    mRefreshTokens.remove(refreshToken);
                    authParams = issueTokens(user);
                }
            }
            IClientLoginListener listener = mLoginListener;
            if (listener == null) {
                return;
            }
            if (authParams != null) {
                listener.onRefreshTokenSuccess(authParams);
            } else {
                listener.onRefreshTokenFailed(LoginError.TOKEN_EXPIRED);
            }
        });
    }

    @Override
    public void handlePushNotification(Map<String, String> notification) {
        String payload = notification.get(PUSH_KEY);
        if (payload == null) {
            Logger.w("Client: handlePushNotification: no " + PUSH_KEY + " key");
            return;
        }
        JSONObject push;
        try {
            push = payload.isEmpty() ? new JSONObject() : new JSONObject(payload);
        } catch (JSONException e) {
            Logger.e("Client: handlePushNotification: bad payload " + payload);
            return;
        }
        boolean loggedIn;
        synchronized (this) {
            mPendingPushes.add(push);
            loggedIn = mState == ClientState.LOGGED_IN;
        }
        if (loggedIn) {
            mExecutor.execute(this::deliverPendingPushes);
        }
    }

    @Override
    public void registerForPushNotifications(String pushToken, IPushTokenCompletionHandler completionHandler) {
        mExecutor.execute(() -> {
            boolean done;
            synchronized (this) {
                done = mState == ClientState.LOGGED_IN;
                if (done) {
                    mPushTokens.add(pushToken);
                }
            }
            if (done) {
                completionHandler.onSuccess();
            } else {
                completionHandler.onFailure(PushTokenError.INVALID_STATE);
            }
        });
    }

    @Override
    public void unregisterFromPushNotifications(String pushToken, IPushTokenCompletionHandler completionHandler) {
        mExecutor.execute(() -> {
            boolean done;
            synchronized (this) {
                done = mState == ClientState.LOGGED_IN;
                if (done) {
                    mPushTokens.remove(pushToken);
                }
            }
            if (done) {
                completionHandler.onSuccess();
            } else {
                completionHandler.onFailure(PushTokenError.INVALID_STATE);
            }
        });
    }

    @Override
    public void setClientLoginListener(IClientLoginListener listener) {
        mLoginListener = listener;
    }

    @Override
    public void setClientSessionListener(IClientSessionListener listener) {
        mSessionListener = listener;
    }

    @Override
    public void setClientIncomingCallListener(IClientIncomingCallListener listener) {
        mIncomingCallListener = listener;
    }

    /**
     * Moves a connected client to logging in; otherwise reports the login as failed.
     */
    private boolean startLogin(String method) {
        synchronized (this) {
            if (mState == ClientState.CONNECTED) {
                mState = ClientState.LOGGING_IN;
                return true;
            }
            Logger.w("Client: " + method + " while " + mState);
        }
        raiseLogin(listener -> listener.onLoginFailed(LoginError.INVALID_STATE));
        return false;
    }

    /** Runs on the executor. A login the client left meanwhile (disconnect) fails as INVALID_STATE. */
    private void finishLogin(String user, AuthParams authParams, boolean success, LoginError error) {
        IClientLoginListener listener = mLoginListener;
        if (success) {
            if (listener != null) {
                listener.onLoginSuccessful(user, authParams);
            }
            deliverPendingPushes();
        } else if (listener != null) {
            listener.onLoginFailed(error);
        }
    }

    /** Runs on the executor: raises a call for each push kept, once logged in. */
    private void deliverPendingPushes() {
        List<JSONObject> pushes;
        synchronized (this) {
            if (mState != ClientState.LOGGED_IN) {
                return;
            }
            pushes = new ArrayList<>(mPendingPushes);
            mPendingPushes.clear();
        }
        for (JSONObject push : pushes) {
            String callId = push.optString("callId", "");
            if (callId.isEmpty()) {
                callId = UUID.randomUUID().toString();
            }
            boolean video = push.optBoolean("video", false);
            Call call;
            synchronized (this) {
                Call known = mCalls.get(callId);
                if (known != null && !known.isEnded()) {
                    Logger.w("Client: push for call " + callId + " already raised");
                    continue;
                }
                call = new Call(callId, video, push.optString("displayName", null), push.optString("userName", null));
                mCalls.put(callId, call);
            }
            IClientIncomingCallListener listener = mIncomingCallListener;
            if (listener != null) {
                listener.onIncomingCall(call, video, new HashMap<>());
            } else {
                Logger.w("Client: no incoming call listener for call " + callId);
            }
        }
    }

    /** Called holding the lock. */
    private AuthParams issueTokens(String user) {
        String accessToken = newSecret();
        String refreshToken = newSecret();
        long now = System.currentTimeMillis();
        mAccessTokens.put(accessToken, new Grant(user, now + ACCESS_TOKEN_LIFETIME_SECONDS * 1000));
        mRefreshTokens.put(refreshToken, new Grant(user, now + REFRESH_TOKEN_LIFETIME_SECONDS * 1000));
        return new AuthParams(accessToken, ACCESS_TOKEN_LIFETIME_SECONDS, refreshToken, REFRESH_TOKEN_LIFETIME_SECONDS);
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private interface LoginListenerCall {
        void call(IClientLoginListener listener);
    }

    private void raiseLogin(LoginListenerCall call) {
        mExecutor.execute(() -> {
            IClientLoginListener listener = mLoginListener;
            if (listener != null) {
                call.call(listener);
            }
        });
    }
}
