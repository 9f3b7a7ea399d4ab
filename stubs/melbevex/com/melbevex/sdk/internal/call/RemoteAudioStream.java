// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.IAudioStream;

/**
 * Audio received from an endpoint (none actually arrives here).
 */
class RemoteAudioStream implements IAudioStream {
    private final String mAudioStreamId;

    RemoteAudioStream(String audioStreamId) {
        mAudioStreamId = audioStreamId;
    }

    @Override
    public String getAudioStreamId() {
        return mAudioStreamId;
    }

    @Override
    public String toString() {
        return "RemoteAudioStream [" + mAudioStreamId + "]";
    }
}
