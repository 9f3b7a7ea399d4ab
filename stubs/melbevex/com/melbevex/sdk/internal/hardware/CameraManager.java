// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.internal.hardware;

import com.melbevex.sdk.hardware.ICameraManager;
import com.melbevex.sdk.hardware.VideoQuality;
import com.melbevex.sdk.internal.Logger;

/**
 * Keeps which camera and quality local video would use (no camera is opened).
 */
public class CameraManager implements ICameraManager {
    private volatile int mCameraIndex;
    private volatile VideoQuality mVideoQuality = VideoQuality.VIDEO_QUALITY_MEDIUM;

    @Override
    public void setCamera(int cameraIndex, VideoQuality videoQuality) {
        mCameraIndex = cameraIndex;
        mVideoQuality = videoQuality;
        Logger.i("CameraManager: camera " + mCameraIndex + ", " + mVideoQuality);
    }
}
