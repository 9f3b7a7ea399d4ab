// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.client;

public interface IClientLoginListener {
    void onLoginSuccessful(String displayName, AuthParams authParams);

    void onLoginFailed(LoginError reason);

    void onOneTimeKeyGenerated(String key);

    void onRefreshTokenFailed(LoginError reason);

    void onRefreshTokenSuccess(AuthParams authParams);
}
