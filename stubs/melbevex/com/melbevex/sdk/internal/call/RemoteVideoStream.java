// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.IRemoteVideoStream;
import com.melbevex.sdk.call.VideoStreamReceiveStopReason;
import com.melbevex.sdk.call.VideoStreamType;

import java.util.List;

/**
 * Video received from an endpoint on a transceiver mid (none actually arrives here).
 */
class RemoteVideoStream extends VideoStream implements IRemoteVideoStream {
    private final String mMid;
    private volatile VideoStreamType mVideoStreamType;
    /** Null while the stream is received. */
    private volatile VideoStreamReceiveStopReason mReceiveStopReason;
    /** [width, height] as last received, or null before any statistics. */
    private volatile List<Integer> mResolution;

    RemoteVideoStream(String videoStreamId, String mid) {
        super(videoStreamId);
        mMid = mid;
    }

    String getMid() {
        return mMid;
    }

    void setVideoStreamType(VideoStreamType videoStreamType) {
        mVideoStreamType = videoStreamType;
    }

    VideoStreamReceiveStopReason getReceiveStopReason() {
        return mReceiveStopReason;
    }

    void setReceiveStopReason(VideoStreamReceiveStopReason reason) {
        mReceiveStopReason = reason;
    }

    List<Integer> getResolution() {
        return mResolution;
    }

    void setResolution(List<Integer> resolution) {
        mResolution = resolution;
    }

    @Override
    public String toString() {
        return "RemoteVideoStream [" + getVideoStreamId() + ", mid " + mMid + ", " + mVideoStreamType + "]";
    }
}
