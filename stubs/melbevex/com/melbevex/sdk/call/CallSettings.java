// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.call;

/**
 * What a call is answered with. Without video flags the call neither sends nor receives video.
 */
public class CallSettings {
    public VideoFlags videoFlags = new VideoFlags(false, false);
    public VideoCodec preferredVideoCodec = VideoCodec.VP8;
}
