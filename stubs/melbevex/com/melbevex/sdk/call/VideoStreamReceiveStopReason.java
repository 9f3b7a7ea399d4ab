// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.call;

/**
 * Why a remote video stream is no longer received. No caller names a reason, so none is declared.
 */
public enum VideoStreamReceiveStopReason {
}
