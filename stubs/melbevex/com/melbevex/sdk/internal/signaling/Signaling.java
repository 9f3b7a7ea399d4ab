// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.internal.signaling;

import com.melbevex.sdk.internal.Logger;
import com.melbevex.sdk.internal.proto.ConferenceMessage;

/**
 * The link to the calls cloud. There is no cloud here: a conference message is written to the log
 * and goes nowhere.
 */
public class Signaling {
    private static final Signaling INSTANCE = new Signaling();

    public static Signaling getInstance() {
        return INSTANCE;
    }

    public void sendConferenceMessage(String callId, ConferenceMessage message) {
        Logger.i("Signaling [" + callId + "] conference message (no cloud, not sent): " + message);
    }
}
