// Stand-in for the WebRTC build that ships with the Melbevex calls SDK (com.melbevex.webrtc), written
// from its callers: no media here.
package com.melbevex.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface a video stream is drawn on; it stays blank, as no frames arrive.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
