// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

/**
 * Lets an endpoint ask for the conference requests that EndpointManager batches.
 */
interface IEndpointRequestHandler {
    void startDebounceForReceiveChanges();

    void startDebounceForVideoSizeChanges();
}
