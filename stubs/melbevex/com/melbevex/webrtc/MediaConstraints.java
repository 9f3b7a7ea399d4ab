// Stand-in for the WebRTC build that ships with the Melbevex calls SDK (com.melbevex.webrtc), written
// from its callers: no media here.
package com.melbevex.webrtc;

/**
 * Constraints a local media track is made with. No caller sets any.
 */
public class MediaConstraints {
}
