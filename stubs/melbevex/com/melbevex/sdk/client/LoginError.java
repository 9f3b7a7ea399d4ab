// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.client;

public enum LoginError {
    /** The one-time key hash does not answer a key issued to this user. */
    INVALID_PASSWORD,
    /** The method was called in a client state that does not allow it. */
    INVALID_STATE,
    /** The access or refresh token is unknown or past its lifetime. */
    TOKEN_EXPIRED
}
