// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.call;

import java.util.List;
import java.util.Map;

/**
 * Statistics of one endpoint: the received resolution of each remote video stream, by video stream
 * id, as [width, height].
 */
public class EndpointStats {
    public final Map<String, List<Integer>> remoteVideoStats;

    public EndpointStats(Map<String, List<Integer>> remoteVideoStats) {
        this.remoteVideoStats = remoteVideoStats;
    }
}
