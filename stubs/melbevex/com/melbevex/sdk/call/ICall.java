// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.call;

import java.util.List;
import java.util.Map;

public interface ICall {
    void addCallListener(ICallListener listener);

    void removeCallListener(ICallListener listener);

    List<IEndpoint> getEndpoints();

    /**
     * Milliseconds since the call connected (until it ended); 0 if it never connected.
     */
    long getCallDuration();

    /**
     * @throws CallException when the call is not ringing
     */
    void answer(CallSettings settings) throws CallException;

    /**
     * @throws CallException when the call is not ringing
     */
    void reject(RejectMode mode, Map<String, String> headers) throws CallException;

    void hangup(Map<String, String> headers);

    void sendAudio(boolean enable);

    void sendVideo(boolean enable, ICallCompletionHandler completionHandler);
}
