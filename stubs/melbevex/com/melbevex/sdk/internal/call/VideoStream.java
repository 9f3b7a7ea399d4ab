// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers and the
// in-tree SDK files (EndpointManager, LocalAudioStream): no calls cloud and no media here.
package com.melbevex.sdk.internal.call;

import com.melbevex.sdk.call.IVideoStream;
import com.melbevex.sdk.call.RenderScaleType;
import com.melbevex.webrtc.VideoSink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A video stream and the renderers attached to it. No frames are drawn on them.
 */
abstract class VideoStream implements IVideoStream {
    private final String mVideoStreamId;
    private final Map<VideoSink, RenderScaleType> mRenderers = new ConcurrentHashMap<>();

    VideoStream(String videoStreamId) {
        mVideoStreamId = videoStreamId;
    }

    public String getVideoStreamId() {
        return mVideoStreamId;
    }

    @Override
    public void addVideoRenderer(VideoSink renderer, RenderScaleType renderScaleType) {
        mRenderers.put(renderer, renderScaleType);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + mVideoStreamId + ", " + mRenderers.size() + " renderer(s)]";
    }
}
