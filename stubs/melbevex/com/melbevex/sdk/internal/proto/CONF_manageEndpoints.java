// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.internal.proto;

import java.util.List;
import java.util.Map;

/**
 * Which audio and video mids of each endpoint the conference is to send:
 * endpointId -> {"audio"|"video" -> {"visibility" -> mids}}.
 */
public class CONF_manageEndpoints extends ConferenceMessage {
    public CONF_manageEndpoints(Map<String, Map<String, Map<String, List<String>>>> endpoints) {
        super("manageEndpoints", endpoints);
    }
}
