// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.internal.proto;

import org.json.JSONObject;

import java.util.Map;

/**
 * A conference request: its name and its payload.
 */
public abstract class ConferenceMessage {
    private final String mName;
    private final Map<String, ?> mPayload;

    ConferenceMessage(String name, Map<String, ?> payload) {
        mName = name;
        mPayload = payload;
    }

    @Override
    public String toString() {
        return mName + " " + JSONObject.wrap(mPayload);
    }
}
