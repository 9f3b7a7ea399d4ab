// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.call;

/**
 * A participant of a call. Its listener is called on the call's executor.
 */
public interface IEndpoint {
    String getEndpointId();

    String getUserDisplayName();

    void setEndpointListener(IEndpointListener listener);
}
