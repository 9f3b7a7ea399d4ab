/*
 * Local audio stream that adds no behaviour of its own; the AudioStream constructor builds it from
 * the factory, constraints and initial mute state.
 */
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.ILocalAudioStream;
import com.melbevex.webrtc.MediaConstraints;
import com.melbevex.webrtc.PeerConnectionFactory;

class LocalAudioStream extends AudioStream implements ILocalAudioStream {
    LocalAudioStream(final PeerConnectionFactory pcFactory, final MediaConstraints mediaConstraints, boolean startMuted) {
        super(pcFactory, mediaConstraints, startMuted);
    }
}
