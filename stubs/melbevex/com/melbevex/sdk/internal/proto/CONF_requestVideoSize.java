// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.internal.proto;

import java.util.List;
import java.util.Map;

/**
 * The video size asked for each endpoint's video mids: endpointId -> {mid -> [width, height]}.
 */
public class CONF_requestVideoSize extends ConferenceMessage {
    public CONF_requestVideoSize(Map<String, Map<String, List<Integer>>> videoSizes) {
        super("requestVideoSize", videoSizes);
    }
}
