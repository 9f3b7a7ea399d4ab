// Stand-in for the WebRTC build that ships with the Melbevex calls SDK (com.melbevex.webrtc), written
// from its callers: no media here.
package com.melbevex.webrtc;

/**
 * The factory local media tracks come from. No tracks are made here, so it has no members.
 */
public class PeerConnectionFactory {
}
