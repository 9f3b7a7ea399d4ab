// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.call;

public interface IRemoteVideoStream extends IVideoStream {
    String getVideoStreamId();
}
