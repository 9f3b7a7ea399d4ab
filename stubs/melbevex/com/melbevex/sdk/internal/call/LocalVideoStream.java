// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.ILocalVideoStream;

/**
 * The video a call sends (no camera is opened here).
 */
class LocalVideoStream extends VideoStream implements ILocalVideoStream {
    LocalVideoStream(String videoStreamId) {
        super(videoStreamId);
    }
}
