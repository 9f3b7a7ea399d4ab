// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.client;

/**
 * Tokens issued on login or refresh. The lifetimes are in seconds from the moment they are issued.
 */
public class AuthParams {
    private final String mAccessToken;
    private final long mAccessTokenTimeExpired;
    private final String mRefreshToken;
    private final long mRefreshTokenTimeExpired;

    public AuthParams(String accessToken, long accessTokenTimeExpired,
                      String refreshToken, long refreshTokenTimeExpired) {
        mAccessToken = accessToken;
        mAccessTokenTimeExpired = accessTokenTimeExpired;
        mRefreshToken = refreshToken;
        mRefreshTokenTimeExpired = refreshTokenTimeExpired;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getAccessTokenTimeExpired() {
        return mAccessTokenTimeExpired;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getRefreshTokenTimeExpired() {
        return mRefreshTokenTimeExpired;
    }
}
