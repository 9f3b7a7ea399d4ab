// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.IAudioStream;
import com.melbevex.webrtc.MediaConstraints;
import com.melbevex.webrtc.PeerConnectionFactory;

import java.util.UUID;

/**
 * A local audio stream: an id and whether it is muted. No audio track is made from the factory.
 */
class AudioStream implements IAudioStream {
    private final String mAudioStreamId = UUID.randomUUID().toString();
    private volatile boolean mMuted;

    AudioStream(PeerConnectionFactory pcFactory, MediaConstraints mediaConstraints, boolean startMuted) {
        mMuted = startMuted;
    }

    @Override
    public String getAudioStreamId() {
        return mAudioStreamId;
    }

    void setMuted(boolean muted) {
        mMuted = muted;
    }

    @Override
    public String toString() {
        return "AudioStream [" + mAudioStreamId + (mMuted ? ", muted]" : "]");
    }
}
