// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.client;

public enum PushTokenError {
    /** Push tokens can be registered or unregistered only while logged in. */
    INVALID_STATE
}
