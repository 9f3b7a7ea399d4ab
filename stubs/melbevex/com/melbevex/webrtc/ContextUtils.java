// Stand-in for the WebRTC build that ships with the Melbevex calls SDK (com.melbevex.webrtc), written
// from its callers: no media here.
package com.melbevex.webrtc;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class ContextUtils {
    private static Context sApplicationContext;

    public static void initialize(Context applicationContext) {
        sApplicationContext = applicationContext;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
