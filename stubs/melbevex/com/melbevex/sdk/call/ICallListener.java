// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.call;

import java.util.Map;

/**
 * Called on the call's own executor.
 */
public interface ICallListener {
    void onCallConnected(ICall call, Map<String, String> headers);

    void onCallDisconnected(ICall call, Map<String, String> headers, boolean answeredElsewhere);

    void onCallFailed(ICall call, int code, String description, Map<String, String> headers);

    void onCallRinging(ICall call, Map<String, String> headers);

    void onEndpointAdded(ICall call, IEndpoint endpoint);

    void onLocalVideoStreamAdded(ICall call, ILocalVideoStream videoStream);

    void onLocalVideoStreamRemoved(ICall call, ILocalVideoStream videoStream);
}
