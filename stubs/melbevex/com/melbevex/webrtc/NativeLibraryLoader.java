// Stand-in for the WebRTC build that ships with the Melbevex calls SDK (com.melbevex.webrtc), written
// from its callers: no media here.
package com.melbevex.webrtc;

public interface NativeLibraryLoader {
    boolean load(String name);
}
